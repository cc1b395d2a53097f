// Stand-in for the Paper API: org.bukkit.event.inventory.InventoryClickEvent (a player clicks a slot of an open inventory view).
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final int whichSlot;
    private final Inventory clickedInventory;

    /**
     * rawSlot counts across the view: the top inventory's slots first, then the player's own
     * inventory (its 27 storage slots, then the 9 hotbar slots); -999 is outside the window.
     */
    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, ClickType click) {
        super(view);
        this.slotType = type;
        this.rawSlot = rawSlot;
        this.click = click;
        this.clickedInventory = view.getInventory(rawSlot);
        this.whichSlot = rawSlot < 0 ? rawSlot : view.convertSlot(rawSlot);
    }

    /** The slot number within the inventory clicked. */
    public int getSlot() {
        return whichSlot;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    /** The inventory the clicked slot belongs to, or null when the click was outside the window. */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The item in the clicked slot, or null. */
    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(whichSlot);
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
