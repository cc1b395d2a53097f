// Stand-in for the Paper API's ItemMeta: display name, lore, enchantments, custom model data and damage of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * Keeps name, lore, enchantments, custom model data, damage and the unbreakable flag as plain
 * fields, copying lists and maps on get, set and clone. Unlike Paper, where ItemMeta is an
 * interface, this is a class made for one material.
 */
public class ItemMeta implements Damageable, Cloneable {
    private final Material material;
    private Component displayName;
    private List<Component> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Integer customModelData;
    private int damage;
    private boolean unbreakable;

    public ItemMeta(Material material) {
        this.material = material;
    }

    public Material getMaterial() { return material; }

    public boolean hasDisplayName() { return displayName != null; }

    public Component displayName() { return displayName; }

    public void displayName(Component displayName) { this.displayName = displayName; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }

    public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    public boolean hasEnchant(Enchantment enchantment) { return enchants.containsKey(enchantment); }

    public int getEnchantLevel(Enchantment enchantment) { return enchants.getOrDefault(enchantment, 0); }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > enchantment.getMaxLevel())) return false;
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment enchantment) { return enchants.remove(enchantment) != null; }

    public boolean hasCustomModelData() { return customModelData != null; }

    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }

    public void setCustomModelData(Integer data) { this.customModelData = data; }

    @Override
    public boolean hasDamage() { return damage > 0; }

    @Override
    public int getDamage() { return damage; }

    @Override
    public void setDamage(int damage) { this.damage = damage; }

    public boolean isUnbreakable() { return unbreakable; }

    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants)
            && Objects.equals(customModelData, m.customModelData) && damage == m.damage && unbreakable == m.unbreakable;
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, enchants, customModelData, damage, unbreakable); }
}
