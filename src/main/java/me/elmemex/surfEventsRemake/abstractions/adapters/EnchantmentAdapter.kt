/*
 * Contract for adding, removing and checking enchantments on Bukkit ItemStacks, where each
 * enchantment is named by an AbstractEnchantments value.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.enums.AbstractEnchantments

import org.bukkit.inventory.ItemStack

interface EnchantmentAdapter {
	/**
	 * Callers should keep the ItemStack this returns, because the contract hands back an item
	 * instead of returning nothing.
	 */
	fun enchantItem(item: ItemStack, enchantment: AbstractEnchantments, level: Int): ItemStack
	fun removeEnchantment(item: ItemStack, enchantment: AbstractEnchantments): ItemStack
	fun isEnchantmentPresent(item: ItemStack, enchantment: AbstractEnchantments): Boolean
}
