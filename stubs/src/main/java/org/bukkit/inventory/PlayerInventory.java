// Stand-in for the Paper API's PlayerInventory: 36 storage slots (0-8 the hotbar), armour 36-39 (boots..helmet), off hand 40.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/**
 * Models a player's 41 slots on the base Inventory: storage 0-35, armour 36-39, off hand 40, with
 * the held slot kept as a plain field. Unlike Paper, where PlayerInventory is an interface, this
 * is a class built from its holder.
 */
public class PlayerInventory extends Inventory {
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    private int heldItemSlot;

    public PlayerInventory(HumanEntity holder) {
        super(holder, 41, Component.text("Inventory"));
    }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    @Override
    protected int storageSize() { return 36; }

    public ItemStack[] getStorageContents() {
        ItemStack[] contents = new ItemStack[36];
        for (int i = 0; i < 36; i++) contents[i] = getItem(i);
        return contents;
    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getItem(BOOTS), getItem(LEGGINGS), getItem(CHESTPLATE), getItem(HELMET)};
    }

    public int getHeldItemSlot() { return heldItemSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldItemSlot = slot;
    }

    private ItemStack orAir(ItemStack item) { return item != null ? item : new ItemStack(Material.AIR, 0); }

    public ItemStack getItemInMainHand() { return orAir(getItem(heldItemSlot)); }

    public void setItemInMainHand(ItemStack item) { setItem(heldItemSlot, item); }

    public ItemStack getItemInOffHand() { return orAir(getItem(OFF_HAND)); }

    public void setItemInOffHand(ItemStack item) { setItem(OFF_HAND, item); }

    public ItemStack getHelmet() { return getItem(HELMET); }
    public void setHelmet(ItemStack item) { setItem(HELMET, item); }
    public ItemStack getChestplate() { return getItem(CHESTPLATE); }
    public void setChestplate(ItemStack item) { setItem(CHESTPLATE, item); }
    public ItemStack getLeggings() { return getItem(LEGGINGS); }
    public void setLeggings(ItemStack item) { setItem(LEGGINGS, item); }
    public ItemStack getBoots() { return getItem(BOOTS); }
    public void setBoots(ItemStack item) { setItem(BOOTS, item); }
}
