/*
 * Six-slot layout with a label, where slotIds and slotOccupants share one index. assignSlot picks
 * the slot from the plant template's type, clearSlot empties one slot, and copy builds a set with
 * its own arrays.
 */
package com.branelia.fruit.model;

public final class SlotSet {
    private String                           label;
    private short                            slotIds[]       = new short[6];
    private ItemTemplate                     slotOccupants[] = new ItemTemplate[6];

    /**
     * slot must be 0 to 5, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void clearSlot(int slot) {
        slotIds[slot] = 0;
        slotOccupants[slot] = null;
    }

    /**
     * Maps template type 6 to slot 0, 22 to 1, 23 to 2, 25 to 3, 24 to 4 and 21 to 5. Any other
     * type leaves slot at -1 and nothing is written. For example, a plant of type 22 lands in slot
     * 1, with its order as the id.
     */
    public void assignSlot(PlantInstance plant) {
        int slot = -1;
        switch (plant.getTemplate().getType()) {
            case 6:
                slot = 0;
                break;
            case 21:
                slot = 5;
                break;
            case 22:
                slot = 1;
                break;
            case 23:
                slot = 2;
                break;
            case 24:
                slot = 4;
                break;
            case 25:
                slot = 3;
                break;
        }
        if (slot != -1) {
            slotIds[slot] = plant.getOrder();
            slotOccupants[slot] = plant.getTemplate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public short[] getSlotIds() {
        return slotIds;
    }

    public ItemTemplate[] getSlotOccupants() {
        return slotOccupants;
    }

    public String getLabel() {
        return label;
    }

    public short getSlotId0() {
        return slotIds[0];
    }

    public ItemTemplate getOccupant0() {
        return slotOccupants[0];
    }

    public ItemTemplate getOccupant2() {
        return slotOccupants[2];
    }

    public ItemTemplate getOccupant3() {
        return slotOccupants[3];
    }

    public ItemTemplate getOccupant4() {
        return slotOccupants[4];
    }

    public ItemTemplate getOccupant5() {
        return slotOccupants[5];
    }

    public ItemTemplate getOccupant1() {
        return slotOccupants[1];
    }

    /**
     * The new arrays get the same ids and the same ItemTemplate references, so later slot writes
     * on the copy do not reach this set.
     */
    public SlotSet copy() {
        SlotSet result = new SlotSet();
        for (int i = 0; i < slotIds.length; i++) {
            result.slotIds[i] = slotIds[i];
            result.slotOccupants[i] = slotOccupants[i];
            result.label = label;
        }
        return result;
    }
}
