// Stand-in for the Paper API's item Damageable meta: the damage (used durability) of an item.
package org.bukkit.inventory.meta;

public interface Damageable {
    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);
}
