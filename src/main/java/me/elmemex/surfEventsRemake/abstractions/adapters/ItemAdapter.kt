/*
 * Block and item type checks; isPressurePlate is overloaded to take either an ItemStack or a world
 * location.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

import org.bukkit.inventory.ItemStack

interface ItemAdapter {
	fun isBlockChest(location: LocationEntity): Boolean
	fun isOreItem(item: ItemStack): Boolean
	fun isPressurePlate(item: ItemStack): Boolean
	fun isPressurePlate(locationEntity: LocationEntity): Boolean
}
