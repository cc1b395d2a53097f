/*
 * Runs the end-of-game phase of one running minigame: start sets up the finishing actions, then
 * schedules the supplied callback for when the configured phase length has passed. All settings
 * come from game.config.finishingPhase. Music and the boss bar title change at once, fireworks
 * begin repeating at once, and commands, the broadcast, winner titles, spectator game modes and
 * teleports wait one tick. Each method looks the game up by id again and returns early if it is
 * not running.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.COUNTDOWN
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.features.MusicId
import me.elmemex.surfEventsRemake.abstractions.repository.participants
import me.elmemex.surfEventsRemake.abstractions.sealed.GameEntityType
import me.elmemex.surfEventsRemake.abstractions.sealed.firework.FireworkEffects
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.spectating
import org.bukkit.Color

/**
 * FinishingPhaseTask handles the finishing phase of the game: it runs the finishing actions
 * (music, boss bar, commands, titles, teleports and fireworks) and schedules the end of the phase.
 */
class FinishingPhaseTask {

    private val schedulerManager = Managers.schedulerManager
    private val audioManager = Managers.audioAdapter

    /**
     * Holds the job that ends the phase; each start call replaces it, so only the latest job is
     * kept here.
     */
    private var task: ScheduledTaskEntity? = null

    /**
     * If no game with this id is running, nothing happens and onFinish is never called; otherwise
     * actions are set up before the end job is scheduled.
     */
    fun start(gameId: MinigameId, winners: Set<PlayerEntity>, onFinish: () -> Unit) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        if (game == null) return
        //time in seconds
        val time = game.config.finishingPhase.time
        startActions(
            gameId = gameId,
            winners = winners
        )
        // Configured seconds become server ticks at 20 per second, so a 10-second phase calls
        // onFinish after 200 ticks.
        this.task = schedulerManager.runLater(
            time = time * 20L,
            action = onFinish
        )

        // Registers the end job with the game under the COUNTDOWN id.
        game.tasks.triggerTask(
            id = COUNTDOWN,
            task = task!!
        )
    }

    /**
     * Steps that act on players in bulk are queued for the next tick, while music, the boss bar
     * and fireworks are handled within this call.
     */
    private fun startActions(
        gameId: MinigameId,
        winners: Set<PlayerEntity>,
    ) {

        Services.loggerService.testing("[FinishingPhase] Starting actions for gameId=$gameId")
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)

        if (game == null) {
            Services.loggerService.testing("[FinishingPhase] Game not found, aborting.")
            return
        }

        if (game.config.finishingPhase.playMusic) {
            val music = game.config.finishingPhase.music
            Services.loggerService.testing("[FinishingPhase] Playing music: $music")
            // Custom music is one call to the game's feature service for the whole game; otherwise
            // the same sound id is sent to each participant in turn.
            if (game.config.finishingPhase.isCustomMusic) {
                Services.loggerService.testing("[FinishingPhase] Running custom music")
                game.featuresService.runCustomMusic(
                    gameId = gameId,
                    musicId = MusicId(music)
                )
            } else {
                Services.loggerService.testing("[FinishingPhase] Playing regular music for all players")
                game.players.participants().forEach {
                    Services.loggerService.testing("[FinishingPhase] Sending audio to ${it.player.name}")
                    audioManager.sendAudioEffect(it.player.uuid, music)
                }
            }
        }

        game.featuresService.bossBar().updateBossBarTitle(
            content = game.config.finishingPhase.bossBarText
        )

        Services.loggerService.testing("[FinishingPhase] Scheduling next tick commands")

        // This block runs one tick later on the captured game and winners, so it still acts on
        // that game even if it stopped running in between.
        Managers.schedulerManager.runNextTick {
            Services.loggerService.testing("[FinishingPhase] Executing next tick actions")

            val playerCommands = game.config.finishingPhase.commandsOnFinish
            val globalCommands = game.config.finishingPhase.globalCommandsOnFinish

            // Each player command runs once per participant, so 3 participants and 2 commands give
            // 6 executions; global commands run once each.
            game.players.participants().forEach { player ->
                playerCommands.forEach { cmd ->
                    Services.loggerService.testing("[FinishingPhase] Executing player command '$cmd' for ${player.player.name}")
                    Managers.commandManager.executeForPlayer(
                        command = cmd,
                        playerEntity = player.player
                    )
                }
            }

            globalCommands.forEach { cmd ->
                Services.loggerService.testing("[FinishingPhase] Executing global command '$cmd'")
                Managers.commandManager.executeGlobal(cmd)
            }

            Services.loggerService.testing("[FinishingPhase] Broadcasting finishing message")
            Services.messagingService.broadcastToMinigame(
                message = game.config.finishingPhase.message,
                gameId = gameId
            )

            Services.loggerService.testing("[FinishingPhase] Sending winner titles")
            // Titles go to the winners passed to start, whether or not they are still
            // participants.
            winners.forEach { winner ->
                Services.loggerService.testing("[FinishingPhase] Sending title to winner ${winner.name}")
                Managers.titleManager.sendTitle(
                    player = winner,
                    title = game.config.finishingPhase.winnerTitle,
                    subtitle = game.config.finishingPhase.winnerSubTitle
                )
            }

            // Spectators are switched to survival before the teleport loop, so they reach the
            // entrance in that mode.
            if (game.config.finishingPhase.changeSpectatorsGameMode) {
                Services.loggerService.testing("[FinishingPhase] Changing spectators gamemode to SURVIVAL")
                game.players.spectating().forEach { player ->
                    Services.loggerService.testing("[FinishingPhase] Changing gamemode for spectator ${player.player.name}")
                    player.player.gameMode = GamemodeType.SURVIVAL
                }
            }

            Services.loggerService.testing("[FinishingPhase] Teleporting players to finishing location")
            // Loops over all of game.players, not only participants, so spectators are also
            // cleared, teleported and, if allowed, given flight.
            game.players.forEach { player ->
                player.player.clearInventory()
                Services.loggerService.testing("[FinishingPhase] Teleporting ${player.player.name}")
                player.player.teleport(game.config.finishingPhase.entrance)

                if (game.config.finishingPhase.allowFlight) {
                    Services.loggerService.testing("[FinishingPhase] Enabling flight for ${player.player.name}")
                    player.player.flyingState = true
                }
            }
        }

        // Fireworks start in this call rather than on the next tick, and nothing in this class
        // stops them.
        if (game.config.finishingPhase.triggerFireworks) {
            val locations = game.config.finishingPhase.fireworkLocations
            Services.loggerService.testing("[FinishingPhase] Triggering fireworks at ${locations.size} locations")
            triggerFireworks(locations, gameId)
        }

        Services.loggerService.testing("[FinishingPhase] Actions completed setup for gameId=$gameId")
    }

    private fun triggerFireworks(
        locations: List<LocationEntity>,
        gameId: MinigameId
    ) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        if (game == null) return

        // Fires at once, then every 10 ticks, which is twice per second.
        val task = Managers.schedulerManager.runRepeating(
            initialDelay = 0L,
            period = 10L
        ) {
            // Each launch picks one location at random, so locations must not be empty when
            // triggerFireworks is on, or random() throws.
            val location = locations.random()
            // Effects are fixed here rather than read from config: red, green and blue with a
            // green fade and a trail.
            val fireworkEffects = FireworkEffects(
                colors = setOf(Color.RED, Color.GREEN, Color.BLUE),
                fadeColor = Color.GREEN,
                flicker = false,
                hasTrail = true
            )
            Adapters.entity.spawnEntity(
                type = GameEntityType.FireWork(fireworkEffects, 1),
                locationEntity = location
            )
        }

        // Registered under the FireworksTask id, apart from the COUNTDOWN end job.
        game.tasks.triggerTask(FireworksTask, task)
    }

}
