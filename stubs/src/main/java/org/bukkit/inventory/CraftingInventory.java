// Stand-in for the Paper API's CraftingInventory: slot 0 the result, then the crafting grid.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public class CraftingInventory extends Inventory {
    public CraftingInventory(InventoryHolder holder) {
        super(holder, 5, Component.text("Crafting"));
    }

    public CraftingInventory(InventoryHolder holder, int size) {
        super(holder, size, Component.text("Crafting"));
    }

    public ItemStack getResult() { return getItem(0); }

    public void setResult(ItemStack result) { setItem(0, result); }
}
