/*
 * Builds menus from a MenuId for a given player and tracks the menu a player has open through
 * matching set, get and remove calls.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId

interface MenuRepository {
    /**
     * The non-null return means every MenuId variant must resolve to a definition.
     */
    fun getMenu(menuID: MenuId, player: PlayerEntity): MenuDefinition
    fun getOpenMenu(player: PlayerEntity): MenuDefinition?
    fun setOpenMenu(player: PlayerEntity, menuDefinition: MenuDefinition)
    fun removeOpenMenu(player: PlayerEntity)
    fun cacheMenus()
}
