// Stand-in for the Paper API: org.bukkit.event.inventory.CraftItemEvent (a player takes the result out of a crafting grid; shares InventoryClickEvent's handlers).
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click) {
        super(view, type, slot, click);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
