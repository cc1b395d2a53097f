// Stand-in for the Paper API's ItemFactory: makes the meta of a material (none for air).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {
    public ItemMeta getItemMeta(Material material) {
        if (material == null || material.isAir()) return null;
        if (material == Material.FIREWORK_ROCKET) return new FireworkMeta(material);
        return new ItemMeta(material);
    }
}
