/*
 * Pushes new items into the menu the player currently has open. With clear, each existing slot is
 * first overwritten with an empty AIR item.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.visual

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.UpdateMenuUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

class UpdateMenuUseCaseImpl: UpdateMenuUseCase {
    private val menuRepository = Repositories.menuRepository
    private val menuManager = Managers.menuManager
    /**
     * With clear, the items of the open menu are emptied (as AIR) before the new items are placed.
     */
    override operator fun invoke(player: PlayerEntity, newItems: Map<Int, MenuItemEntity>, clear: Boolean) {
        // If the player has no recorded open menu, nothing happens. Map + lets newItems win on
        // shared slots: open slots {0,1,2} with clear and newItems {1: X} send {0: AIR, 1: X, 2:
        // AIR}.
        menuRepository.getOpenMenu(player)?.let { menu ->
            menuManager.updateMenu(player, if (clear) menu.items.mapValues { MenuItemEntity("", listOf(), "AIR") } + newItems else newItems)
        }
    }
}
