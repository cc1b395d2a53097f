/*
 * Gathers the boss bar, scoreboard, optional music and optional economy features behind one
 * service for minigames. Viewers are added to or removed from all present features together. A
 * missing optional feature turns its calls into no-ops, and the balance reads as 0.0 without
 * economy. Music start and stop act only when the game is currently running in the factory
 * repository and its config enables music.
 */
package me.elmemex.surfEventsRemake.application.services

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.features.BossBarFeature
import me.elmemex.surfEventsRemake.abstractions.features.EconomyFeature
import me.elmemex.surfEventsRemake.abstractions.features.MusicId
import me.elmemex.surfEventsRemake.abstractions.features.ScoreboardFeature
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFeaturesService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.extra.music.MusicFeature

class MinigameFeaturesServiceImpl(
    private val bossBar: BossBarFeature,
    private val scoreboard: ScoreboardFeature,
    private val music: MusicFeature?,
    private val economyFeature: EconomyFeature?,
    private val factoryRepository: MinigameFactoryRepository,
): MinigameFeaturesService {
    override fun removeListenerFromGameFeatures(player: PlayerEntity) {
        bossBar.removeViewer(player)
        scoreboard.removeViewer(player)
        // When no music feature is supplied, players are attached only to the boss bar and
        // scoreboard.
        music?.removeListener(player)
    }

    override fun addListenerToGameFeatures(player: PlayerEntity) {
        bossBar.addViewer(player)
        scoreboard.addViewer(player)
        music?.addListener(player)
    }

    override fun checkBalance(playerId: UUID): Double {
        // A missing economy feature and a null balance both read as 0.0, so callers cannot tell
        // "no economy" from "empty account".
        return economyFeature?.getBalance(playerId) ?: 0.0
    }

    override fun giveBalance(playerId: UUID, amount: Double) {
        economyFeature?.giveBalance(playerId, amount)
    }

    override fun bossBar(): BossBarFeature = bossBar

    override fun scoreboard(): ScoreboardFeature = scoreboard

    override fun runCustomMusic(gameId: MinigameId, musicId: MusicId) {
        // An id that is not currently running returns silently without touching music.
        val game = factoryRepository.getGameRunning(gameId) ?: return
        if(game.config.music.playMusic){
            music?.playMusic(musicId.songName)
        }
    }

    override fun stopCustomMusic(gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId) ?: return
        if(game.config.music.playMusic){
            // The stop call carries no game id, so it acts on the shared music feature rather than
            // on a song tied to this game.
            music?.stopRadio()
        }
    }


}
