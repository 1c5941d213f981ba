/*
 * Describes one planting slot: its id, the crop placed in it, its plant time, a value and a state
 * byte. isIdle, isPlanted and isWithered read the slot's own state, while isEmpty, isGrowing and
 * isMature read the tier of the crop object, which must be set before those three are called.
 * Equality and hash use the slot id only.
 */
package com.branelia.fruit.model;

public final class PlantSlot {
   private byte state;				//0:空闲 1:正在生长 2:枯萎
   private short slotId;
   private Detail crop;			//种子
   private int plantTime;		//种植时间
   private int value;			//商品值

   public final short getSlotId() {
      return this.slotId;
   }

   public final void setState(byte state) {
      this.state = state;
   }

   public final void setPlantTime(int plantTime) {
      this.plantTime = plantTime;
   }

   public final void setCrop(Detail crop) {
      this.crop = crop;
   }

   public final void setSlotId(short slotId) {
      this.slotId = slotId;
   }

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }

   public final Detail getCrop() {
      return this.crop;
   }

   public final boolean isEmpty() {
      return this.crop.getTier() == 0;
   }

   public final boolean isGrowing() {
      return this.crop.getTier() == 1;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other == null) {
         result = false;
      } else if(this.getClass() != other.getClass()) {
         result = false;
      } else {
    	  PlantSlot slot = (PlantSlot)other;
         result = this.slotId == slot.slotId;
      }

      return result;
   }

   public final boolean isMature() {
      return this.crop.getTier() == 2;
   }

   public final boolean isWithered() {
      return this.state == 2;
   }

   @Override
   public final int hashCode() {
      // Matches equals, which compares only slotId within the same class; e.g. id 4 hashes to 35.
      return 31 + this.slotId;
   }

   public final boolean isIdle() {
      return this.state == 0;
   }

   public final boolean isPlanted() {
      return this.state == 1;
   }
}
