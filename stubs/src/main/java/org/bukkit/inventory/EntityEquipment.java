// Stand-in for the Paper API's EntityEquipment: what a living entity wears and holds (a player's comes from its inventory).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;

public class EntityEquipment {
    private static final int MAIN_HAND = -1;

    private final LivingEntity owner;
    private final ItemStack[] own = new ItemStack[41];
    private ItemStack mainHand;

    public EntityEquipment(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getHolder() { return owner; }

    private ItemStack get(int slot) {
        if (owner instanceof HumanEntity human) {
            PlayerInventory inv = human.getInventory();
            return slot == MAIN_HAND ? inv.getItemInMainHand() : inv.getItem(slot);
        }
        ItemStack item = slot == MAIN_HAND ? mainHand : own[slot];
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    private void set(int slot, ItemStack item) {
        if (owner instanceof HumanEntity human) {
            if (slot == MAIN_HAND) human.getInventory().setItemInMainHand(item);
            else human.getInventory().setItem(slot, item);
            return;
        }
        ItemStack copy = item == null ? null : item.clone();
        if (slot == MAIN_HAND) mainHand = copy;
        else own[slot] = copy;
    }

    public ItemStack getItemInMainHand() { return get(MAIN_HAND); }
    public void setItemInMainHand(ItemStack item) { set(MAIN_HAND, item); }
    public ItemStack getItemInOffHand() { return get(PlayerInventory.OFF_HAND); }
    public void setItemInOffHand(ItemStack item) { set(PlayerInventory.OFF_HAND, item); }
    public ItemStack getHelmet() { return get(PlayerInventory.HELMET); }
    public void setHelmet(ItemStack item) { set(PlayerInventory.HELMET, item); }
    public ItemStack getChestplate() { return get(PlayerInventory.CHESTPLATE); }
    public void setChestplate(ItemStack item) { set(PlayerInventory.CHESTPLATE, item); }
    public ItemStack getLeggings() { return get(PlayerInventory.LEGGINGS); }
    public void setLeggings(ItemStack item) { set(PlayerInventory.LEGGINGS, item); }
    public ItemStack getBoots() { return get(PlayerInventory.BOOTS); }
    public void setBoots(ItemStack item) { set(PlayerInventory.BOOTS, item); }
}
