// Stand-in for the Paper API's AbstractHorseInventory: a horse's inventory, slot 0 the saddle.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.AbstractHorse;

public class AbstractHorseInventory extends Inventory {
    public AbstractHorseInventory(AbstractHorse horse) {
        // Holder is null here; Paper gives the horse.
        super(null, 2, Component.text(horse.getName()));
    }

    public ItemStack getSaddle() { return getItem(0); }

    public void setSaddle(ItemStack saddle) { setItem(0, saddle); }
}
