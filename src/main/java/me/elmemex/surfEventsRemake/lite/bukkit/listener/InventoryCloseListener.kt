/*
 * On an inventory close, removes the menu that the shared menu repository records as open for the
 * player. The menu click handler looks up that record, so after removal clicks are no longer
 * treated as menu clicks. The record is kept while the player has a config edit session.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryCloseEvent

class InventoryCloseListener : Listener {
    private val menuRepository: MenuRepository = Repositories.menuRepository
    private val configEditSessionRepository: ConfigEditSessionRepository = Repositories.configEditSessionRepository
    private val loggerService: LoggerService = Services.loggerService

    @EventHandler
    fun onClose(event: InventoryCloseEvent) {
        val player = event.player
        if (player !is Player) return

        val surfPlayer = player.surfPlayer()

        val option = menuRepository.getOpenMenu(player = surfPlayer)
        // Closing an inventory with no tracked menu changes nothing.
        if (option == null) return

        val sessionOption = configEditSessionRepository[surfPlayer.uuid]
        // An active config edit session keeps the menu registered, so closing the inventory during
        // editing leaves the menu record in place.
        if (sessionOption != null) return

        menuRepository.removeOpenMenu(player = surfPlayer)
        loggerService.testing("Removed previous menu for ${surfPlayer.name}")
    }
}
