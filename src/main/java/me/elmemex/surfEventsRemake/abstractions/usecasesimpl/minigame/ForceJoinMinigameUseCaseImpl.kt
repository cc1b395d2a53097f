/*
 * Forces players into a minigame on a sender's behalf, branching on a nullable target: every
 * online player, one named player, or none. Each chosen player is passed to the shared join use
 * case, so all of that use case's checks still apply. This class only picks the players and
 * reports skipped or missing players back to the sender.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.ForceJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.ForceJoinTarget
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases

class ForceJoinMinigameUseCaseImpl : ForceJoinMinigameUseCase {

    private val playerProvider = Services.playerProvider
    private val joinMinigameUseCase = UseCases.handlePlayerJoinMinigameUseCase
    private val messagingService = Services.messagingService

    override fun invoke(target: ForceJoinTarget?, sender: SenderEntity, gameId: MinigameId) {

        // A null target means no target was given, so only the usage text is sent and nobody
        // joins.
        when (target) {
            ForceJoinTarget.AllOnline -> {
                playerProvider
                    .getOnlinePlayers()
                    .forEach { player ->

                        if (player.hasPermission("surfevents.bypass.forcejoin")) {
                            sender.sendMessage("<red>Player <white>${player.name} <red>has permission to bypass this command.")
                        } else {
                            joinMinigameUseCase(player, gameId)
                        }
                    }
            }
            is ForceJoinTarget.Player -> {
                // When no online player matches the name, the elvis branch sends the not-found
                // message to the sender.
                playerProvider.getOnlinePlayerByName(target.name)?.let {
                    joinMinigameUseCase(it, gameId)
                } ?: messagingService.sendMessage("Player ${target.name} not found", sender)
            }
            null -> messagingService.sendMessage("Usage: /event forcejoin <player|-all>", sender)
        }
    }

}
