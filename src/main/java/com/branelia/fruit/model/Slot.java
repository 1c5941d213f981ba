/*
 * Holds a slot's kind byte, index, linked ScoreEntry and label behind plain accessors.
 */
package com.branelia.fruit.model;

public final class Slot {
   private byte kind;
   private int index;
   /**
    * Null until setEntry is called, so getEntry can return null.
    */
   private ScoreEntry entry;
   private String label;

   public final byte getKind() {
      return this.kind;
   }

   public final void setKind(byte kind) {
      this.kind = kind;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final void setEntry(ScoreEntry entry) {
      this.entry = entry;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final int getIndex() {
      return this.index;
   }

   public final ScoreEntry getEntry() {
      return this.entry;
   }

   public final String getLabel() {
      return this.label;
   }
}
