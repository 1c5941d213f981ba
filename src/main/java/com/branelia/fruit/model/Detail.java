/*
 * Holds one record's fields (id, kind, level, tier, name, description, icon name, cost, rank and a
 * list of entries) behind plain getters and setters. No setter validates or copies its argument.
 */
package com.branelia.fruit.model;

import java.util.ArrayList;
import java.util.List;

public final class Detail {
   private short id;
   private byte kind;
   private byte level;
   private byte tier;
   private String name;
   private String description;
   private String iconName;
   private int cost;
   private short rank;
   /**
    * Starts as an empty raw ArrayList, so getEntries returns a usable list before setEntries is
    * called. The raw type means element types are not checked here.
    */
   private List entries = new ArrayList();

   public final short getId() {
      return this.id;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final void setCost(int cost) {
      this.cost = cost;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
    * list show through getEntries.
    */
   public final void setEntries(List entries) {
      this.entries = entries;
   }

   public final void setId(short id) {
      this.id = id;
   }

   public final byte getKind() {
      return this.kind;
   }

   public final void setLevel(byte level) {
      this.level = level;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setRank(short rank) {
      this.rank = rank;
   }

   public final byte getLevel() {
      return this.level;
   }

   public final byte getTier() {
      return this.tier;
   }

   public final void setTier(byte tier) {
      this.tier = tier;
   }

   public final void setIconName(String iconName) {
      this.iconName = iconName;
   }

   public final String getName() {
      return this.name;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getIconName() {
      return this.iconName;
   }

   public final int getCost() {
      return this.cost;
   }

   public final short getRank() {
      return this.rank;
   }

   /**
    * Returns the stored list itself, so a caller that adds or removes elements changes this
    * Detail's entries.
    */
   public final List getEntries() {
      return this.entries;
   }
}
