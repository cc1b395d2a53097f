/*
 * Translates the platform-neutral AbstractEnchantments enum into Bukkit Enchantment constants and
 * applies, removes or checks them on an ItemStack. Each public method first resolves the constant
 * through mapEnchantment and then acts on the given stack. The stack is changed in place and the
 * same instance is returned, so a caller holding the original reference sees the change.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.item

import me.elmemex.surfEventsRemake.abstractions.adapters.EnchantmentAdapter
import me.elmemex.surfEventsRemake.abstractions.enums.AbstractEnchantments
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemStack

class BukkitEnchantmentAdapter : EnchantmentAdapter {

    override fun enchantItem(
        item: ItemStack,
        enchantment: AbstractEnchantments,
        level: Int
    ): ItemStack {
        val bukkitEnchant = mapEnchantment(enchantment) ?: return item
        // addUnsafeEnchantment skips Bukkit's level cap and item-type check, so a level above the
        // vanilla maximum (say SHARPNESS at 10) or an enchantment on an unrelated item is stored
        // as given.
        item.addUnsafeEnchantment(bukkitEnchant, level)
        return item
    }

    override fun removeEnchantment(item: ItemStack, enchantment: AbstractEnchantments): ItemStack {
        val bukkitEnchant = mapEnchantment(enchantment) ?: return item
        // Removing an enchantment the item lacks leaves the stack unchanged, and the removed level
        // that Bukkit returns is discarded.
        item.removeEnchantment(bukkitEnchant)
        return item
    }

    override fun isEnchantmentPresent(item: ItemStack, enchantment: AbstractEnchantments): Boolean {
        val bukkitEnchant = mapEnchantment(enchantment) ?: return false
        return item.containsEnchantment(bukkitEnchant)
    }

    /**
     * The when is exhaustive over the enum, so adding a constant forces a new branch here.
     */
    private fun mapEnchantment(enchantment: AbstractEnchantments): Enchantment? {
        return when (enchantment) {
            AbstractEnchantments.SHARPNESS -> Enchantment.SHARPNESS
            AbstractEnchantments.PROTECTION -> Enchantment.PROTECTION
            AbstractEnchantments.EFFICIENCY -> Enchantment.EFFICIENCY
            AbstractEnchantments.UNBREAKING -> Enchantment.UNBREAKING
            AbstractEnchantments.FORTUNE -> Enchantment.FORTUNE
            AbstractEnchantments.POWER -> Enchantment.POWER
            AbstractEnchantments.PUNCH -> Enchantment.PUNCH
            AbstractEnchantments.FLAME -> Enchantment.FLAME
            AbstractEnchantments.INFINITY -> Enchantment.INFINITY
            AbstractEnchantments.MENDING -> Enchantment.MENDING
        }
    }
}
