/*
 * Opens a menu for a player through a scheduler call keyed by the player's UUID. That call takes
 * three blocks: the first runs when the player is blocked and sends TOO_FAST, the second builds
 * the menu, and the third shows it. The shown menu is then recorded as the player's open menu.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.visual

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class OpenMenuUseCaseImpl: OpenMenuUseCase {
    private val menuManager = Managers.menuManager
    private val menuRepository = Repositories.menuRepository
    private val scheduler = Managers.schedulerManager
    private val messagingService = Services.messagingService
    private val loggerService = Services.loggerService
    override operator fun invoke(menuId: MenuId, player: PlayerEntity){
        // The player UUID is the key, so separate players never block each other.
        scheduler.runGuardedAsyncThenSyncWithReturn(player.uuid, {
            loggerService.testing("player " + player.name + " can't open menu because he is blocked.")
            messagingService.sendMessage(MainConfigMessages.TOO_FAST, player)

        }, {
            loggerService.testing("menu $menuId was built")

            // The built menu returned here is what the third block receives as menu.
            menuRepository.getMenu(menuId, player)
        }, {menu ->
            menuManager.present(menu, player)
            // UpdateMenuUseCaseImpl later reads this record back through getOpenMenu.
            menuRepository.setOpenMenu(player, menu)

            loggerService.testing("menu $menuId is being presented to " + player.name)
        })
    }
}
