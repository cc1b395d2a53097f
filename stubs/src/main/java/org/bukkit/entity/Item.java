// Stand-in for the Paper API's Item: a dropped item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack itemStack = new ItemStack(Material.STONE);

    public Item(Server server, Location location) {
        super(server, EntityType.ITEM, location);
    }

    public ItemStack getItemStack() { return itemStack.clone(); }

    public void setItemStack(ItemStack itemStack) { this.itemStack = itemStack.clone(); }
}
