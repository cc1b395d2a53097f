/*
 * Describes one menu: items and fixed items keyed by slot, a size defaulting to 54, a mutable page
 * index, and click callbacks that receive the item, the player and an Int.
 */
package me.elmemex.surfEventsRemake.abstractions.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

data class MenuDefinition(
    val menuId: MenuId,
    val items: Map<Int, MenuItemEntity>,
    val fixedItems: Map<Int, MenuItemEntity> = emptyMap(),
    val size: Int = 54,
    var page: Int = 0,
    val onLeftClick: (MenuItemEntity, PlayerEntity,Int) -> Unit,
    val onRightClick: (MenuItemEntity, PlayerEntity,Int) -> Unit = { _, _, _ -> },
)
