/*
 * Contract for changing the items in one player's menu.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.visual

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface UpdateMenuUseCase {

    /**
     * newItems maps Int keys to menu items; clear is false unless the caller passes true.
     */
    operator fun invoke(
        player: PlayerEntity,
        newItems: Map<Int, MenuItemEntity>,
        clear: Boolean = false,
    )

}
