/*
 * Admits a player into a minigame that is still accepting joins, after a chain of checks that each
 * stop the call with a message or log line. The checks are: a running game exists, the play
 * permission, an optional empty inventory, a cancellable AttemptPlayerJoinMinigameEvent, not
 * already being in a game, a game state that allows joining, the player cap, and no snapshot file
 * left over. The player's snapshot is then saved through the scheduler's guarded async-then-sync
 * call, and the final block wires the player into the game. A join during warmup can also shorten
 * the warmup timer.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.contains
import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandlePlayerJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases.AttemptPlayerJoinMinigameEvent
import me.elmemex.surfEventsRemake.lite.bukkit.utils.inventoryToMap
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.Bukkit
import org.bukkit.Material

class HandlePlayerJoinMinigameUseCaseImpl : HandlePlayerJoinMinigameUseCase {

    /**
     * Dependencies are read from the containers on each call instead of being held in fields.
     */
    override fun invoke(player: PlayerEntity, gameId: MinigameId) {
        val messagingService = Services.messagingService
        val snapshotRepository = Repositories.playerSnapshotRepository
        val scheduler = Managers.schedulerManager
        val factoryRepository = Repositories.minigameFactoryRepository
        val commandManager = Managers.commandManager
        val loggerService = Services.loggerService

        // With no running game, the run block logs and messages the player, and its Unit result is
        // returned.
        val game = factoryRepository.getGameRunning(gameId) ?: return run {
            loggerService.testing("No game running. Player ${player.name} can't join")
            messagingService.sendMessage(MainConfigMessages.NO_EVENT_RUNNING, player)
        }

        if (!player.hasPermission("surfevents.event.play")) {
            player.sendMessage(MainConfigMessages.NO_PERMISSION_JOIN)
            return
        }

        if (MainConfigSettings.REQUIRE_EMPTY_INVENTORY) {
            loggerService.testing("Inventory must be empty, checking")

            // Only slots whose item type is not AIR count as content, so an inventory holding
            // nothing but AIR passes.
            if (player.inventoryToMap()
                    .filterValues { it.getType() != Material.AIR }
                    .isNotEmpty()
            ) {
                loggerService.testing("Inventory for player ${player.name} is not empty.")
                player.sendMessage(MainConfigMessages.INVENTORY_REQUIRED_EMPTY)
                return
            }
        }

        // Listeners only see joins that passed the permission and inventory checks. A cancellation
        // is logged but not reported to the player.
        val event = AttemptPlayerJoinMinigameEvent(gameId, player.uuid)
        Bukkit.getPluginManager().callEvent(event)
        if (event.isCancelled) {
            loggerService.testing("Join cancelled for ${player.uuid}")
            return
        }

        // There are two separate already-in-game checks: this one uses the cross-game current-game
        // record, and the next one uses this game's playing() list.
        if(Repositories.minigameFactoryRepository.getPlayerCurrentGame(player.uuid) != null) {
            player.sendMessage(MainConfigMessages.ALREADY_INGAME)
            return
        }

        if (player in game.players.playing()) {
            player.sendMessage(MainConfigMessages.ALREADY_INGAME)
            return
        }

        // Joins are refused in these four states, so only the remaining states, such as WARMUP,
        // can admit players.
        if (game.state == MinigameState.RUNNING || game.state == MinigameState.FINISHING || game.state == MinigameState.CANCELLING || game.state == MinigameState.COUNTDOWN) {
            player.sendMessage(MainConfigMessages.ALREADY_STARTED)
            return
        }

        // The cap compares the size of game.players, counting every entry rather than only those
        // playing, and it refuses a join only on an exact match. Example: with a maximum of 10 and
        // a size of 10, the player gets EVENT_FULL; with a size of 9, the player is let in.
        if (game.config.settings.limitPlayers) {
            val max = game.config.settings.maximumPlayers
            val current = game.players.size

            if (current == max) {
                player.sendMessage(MainConfigMessages.EVENT_FULL)
                loggerService.testing("${player.name} could not join because event is full")
                return
            }
        }

        // A snapshot already on file blocks the join with INVENTORY_ERROR, so an existing saved
        // snapshot is never replaced by a new save.
        if (snapshotRepository.isSnapshotSavedOnFile(player.uuid)) {
            messagingService.sendMessage(MainConfigMessages.INVENTORY_ERROR, player)
            return
        }

        loggerService.testing("Attempting to make player $player join game")
        // The run is keyed by the player's UUID, and the first lambda sends TOO_FAST. The second
        // lambda saves the snapshot before the last block clears the inventory and moves the
        // player.
        scheduler.runGuardedAsyncThenSync(
            player.uuid,
            { messagingService.sendMessage(MainConfigMessages.TOO_FAST, player) },
            { snapshotRepository.savePlayerSnapshot(player) },
            {
                // The current-game record is written first, so later elimination and join lookups
                // resolve this game for the player.
                Repositories.minigameFactoryRepository.setPlayerCurrentGame(player.uuid, gameId)
                player.clearInventory()
                loggerService.testing("Player ${player.name} is joining the new game")
                player.teleport(game.config.locations.lobby)
                player.flyingState = false

                val joinMessage = game.config.getString("messages.join")

                player.sendMessage(joinMessage)
                player.gameMode = GamemodeType.SURVIVAL

                if (MainConfigSettings.CLEAR_POTION_EFFECTS) {
                    player.clearPotionEffects()
                }

                // The ACTIVE state is saved before the feature listeners, the on-join commands and
                // the game's join hook run. The hook receives a new MinigamePlayer built with
                // ACTIVE state.
                game.playerRepository.save(player, PlayerState.ACTIVE)
                game.featuresService.addListenerToGameFeatures(player)

                for (command in game.config.commands.onJoin) {
                    commandManager.executeForPlayer(command, player)
                }

                val minigamePlayer = MinigamePlayer(player, PlayerState.ACTIVE)

                game.onPlayerJoin(minigamePlayer)

                messagingService.broadcastToMinigame(
                    MainConfigMessages.PLAYER_JOIN.placeholders("player" to player.name),
                    gameId
                )
                player.restoreMaxHealth()
                // 20 is a full hunger bar in Bukkit.
                player.food = 20

                // During warmup, enough playing players jump the timer to the starting delay, and
                // only when that shortens it. Example: with a threshold of 5, a delay of 10 and a
                // time of 40, the fifth player to join sets the timer to 10. If the time is
                // already 10 or less, nothing changes.
                if (game.state == MinigameState.WARMUP) {
                    val aliveSize = game.players.playing().size
                    val skipThreshold = game.config.settings.skipToStartingWith
                    val startingDelay = game.config.settings.startingTimeDelay

                    if (aliveSize >= skipThreshold && game.time > startingDelay) {
                        loggerService.testing("[Warmup] Skip threshold reached ($aliveSize >= $skipThreshold), shortening timer to $startingDelay")
                        game.updateTimer(startingDelay)
                    }
                }
            })
    }
}
