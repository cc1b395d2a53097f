// Stand-in for the Paper API: org.bukkit.event.inventory.InventoryType (kinds of inventory, and kinds of slot within one).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27),
    DISPENSER(9),
    DROPPER(9),
    HOPPER(5),
    WORKBENCH(10),
    CRAFTING(5),
    PLAYER(41),
    ENDER_CHEST(27),
    BARREL(27);

    private final int size;

    InventoryType(int defaultSize) {
        this.size = defaultSize;
    }

    public int getDefaultSize() {
        return size;
    }

    public enum SlotType {
        RESULT,
        CRAFTING,
        ARMOR,
        CONTAINER,
        QUICKBAR,
        OUTSIDE,
        FUEL
    }
}
