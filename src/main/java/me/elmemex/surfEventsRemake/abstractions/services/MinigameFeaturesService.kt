/*
 * Declares extra features for a game: adding or removing a player from them, reading and adding to
 * a player's balance by UUID, getting the boss bar and scoreboard features, and starting or
 * stopping custom music for a game by id.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.features.BossBarFeature
import me.elmemex.surfEventsRemake.abstractions.features.MusicId
import me.elmemex.surfEventsRemake.abstractions.features.ScoreboardFeature
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameFeaturesService {
    fun removeListenerFromGameFeatures(player: PlayerEntity)
    fun addListenerToGameFeatures(player: PlayerEntity)
    fun checkBalance(playerId: UUID): Double
    /**
     * The amount is a Double, the same type checkBalance returns.
     */
    fun giveBalance(playerId: UUID, amount: Double)
    fun bossBar(): BossBarFeature
    fun scoreboard(): ScoreboardFeature

    fun runCustomMusic(gameId: MinigameId, musicId: MusicId)
    fun stopCustomMusic(gameId: MinigameId)



}
