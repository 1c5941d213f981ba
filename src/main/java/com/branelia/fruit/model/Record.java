/*
 * Holds one message between two users: sender and recipient ids, a date, text, a kind byte and an
 * extra int. The three-argument constructor stamps the current time and kind 1. isExpired only
 * applies to kind 2, where extra is compared against the age in seconds measured from the server
 * clock. Equality and hashing cover all six fields.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.core.GameContext;
import java.io.Serializable;
import java.util.Date;

public final class Record implements Serializable {
   private int extra;
   private int fromId;
   private int toId;
   private Date date;
   private String text;
   private byte kind;

   public Record() {
   }

   /**
    * Takes the ids from both users, so neither may be null. The date comes from the local clock,
    * while isExpired measures age with GameContext's server time.
    */
   public Record(UserInfo sender, UserInfo recipient, String text) {
      this.fromId = sender.getId();
      this.toId = recipient.getId();
      this.date = new Date();
      this.text = text;
      this.kind = 1;
   }

   public final int getFromId() {
      return this.fromId;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final void setFromId(int fromId) {
      this.fromId = fromId;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final void setDate(Date date) {
      this.date = date;
   }

   public final int getToId() {
      return this.toId;
   }

   public final void setToId(int toId) {
      this.toId = toId;
   }

   public final String getText() {
      return this.text;
   }

   public final void setExtra(int extra) {
      this.extra = extra;
   }

   public final Date getDate() {
      return this.date;
   }

   public final byte getKind() {
      return this.kind;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (this == other) {
         same = true;
      } else if (other == null) {
         same = false;
      } else if (this.getClass() != other.getClass()) {
         same = false;
      } else {
         Record record = (Record)other;
         if (this.extra != record.extra) {
            same = false;
         } else if (this.fromId != record.fromId) {
            same = false;
         } else {
            // Text and date are compared null-safely, so two nulls match.
            if (this.text == null) {
               if (record.text != null) {
                  return false;
               }
            } else if (!this.text.equals(record.text)) {
               return false;
            }

            if (this.date == null) {
               if (record.date != null) {
                  return false;
               }
            } else if (!this.date.equals(record.date)) {
               return false;
            }

            same = this.toId == record.toId && this.kind == record.kind;
         }
      }

      return same;
   }

   /**
    * Kind 2 only: the age in seconds is server time minus the date, divided by 1000. The record is
    * expired when extra is strictly less than that age. For example, with an age of 100 s, extra
    * 60 is expired and extra 100 is not. A kind-2 record needs a non-null date.
    */
   public final boolean isExpired() {
      boolean stale;
      if (this.kind != 2) {
         stale = false;
      } else {
         long age = GameContext.getServerTimeMillis();
         age -= this.date.getTime();
         age /= 1000L;
         stale = (long)this.extra < age;
      }

      return stale;
   }

   @Override
   public final int hashCode() {
      // Mixes the same six fields that equals compares, so equal records hash alike.
      int result = 1;
      result = 31 * result + this.extra;
      result = 31 * result + this.fromId;
      result = 31 * result + (null == this.text ? 0 : this.text.hashCode());
      result = 31 * result + (null == this.date ? 0 : this.date.hashCode());
      result = 31 * result + this.toId;
      result = 31 * result + this.kind;
      return result;
   }
}
