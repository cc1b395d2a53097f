/*
 * Shows a MenuDefinition to a player, closes that player's open inventory, and replaces the
 * player's menu items with a new map keyed by slot number.
 */
package me.elmemex.surfEventsRemake.abstractions.managers

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition

interface MenuManager {
    fun present(menu: MenuDefinition, player: PlayerEntity)
    fun closePlayerInventory(player: PlayerEntity)
    fun updateMenu(player: PlayerEntity, newItems: Map<Int, MenuItemEntity>)
}
