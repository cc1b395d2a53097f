/*
 * Turns menu definitions into Bukkit chest inventories and opens, refreshes or closes them for a
 * player resolved through toBukkit, doing nothing when that yields null. present builds a fresh
 * inventory through parseInventory, while updateMenu rewrites slots of whatever top inventory the
 * player currently has open; both build each ItemStack through buildItem.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.managers.MenuManager
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemBuilder

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

class BukkitMenuManager : MenuManager {

    override fun present(menu: MenuDefinition, player: PlayerEntity) {
        player.toBukkit()?.openInventory(parseInventory(menu))
    }

    override fun closePlayerInventory(player: PlayerEntity) {
        player.toBukkit()?.closeInventory()
    }

    override fun updateMenu(player: PlayerEntity, newItems: Map<Int, MenuItemEntity>) {
        player.toBukkit()
            ?.openInventory
            ?.topInventory
            ?.apply {
                // The type is compared to "AIR" exactly and case-sensitively, so "air" does not
                // clear the slot here but goes through buildItem and its uppercase lookup.
                newItems.forEach { (slot, item) ->
                    setItem(slot, if (item.type == "AIR") null else buildItem(item))
                }
            }
    }

    private fun parseInventory(menu: MenuDefinition): Inventory {
        val inv = Bukkit.createInventory(null, menu.size)
        menu.items.forEach { (slot, item) ->
            inv.setItem(slot, buildItem(item)) }

        // Fixed items are placed after the regular items, so a fixed item wins when both use the
        // same slot.
        menu.fixedItems.forEach { (slot, item) ->
            inv.setItem(slot, buildItem(item)) }

        return inv
    }

    private fun buildItem(menuItem: MenuItemEntity): ItemStack {
        return try {
            ItemBuilder(Material.valueOf(menuItem.type.uppercase()))
                .name(menuItem.displayName)
                .lore(*menuItem.lore.toTypedArray())
                .amount(menuItem.amount)
                .build()
        } catch (e: IllegalArgumentException) {
            // Material.valueOf throws IllegalArgumentException for an unknown name, so a
            // misconfigured type yields a barrier showing the bad name instead of failing the
            // whole menu.
            ItemBuilder(Material.BARRIER)
                .name("Invalid material: ${menuItem.type}")
                .lore("Check config")
                .build()
        }
    }
}
