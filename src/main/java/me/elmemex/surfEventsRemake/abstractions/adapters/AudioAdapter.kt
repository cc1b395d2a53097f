package me.elmemex.surfEventsRemake.abstractions.adapters

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

/**
 * Sound operations; players are addressed by UUID and games by their id.
 */
interface AudioAdapter {
	fun sendAudioEffect(playerId: UUID, audioName: String)
	/**
	 * The distance argument bounds how far from the location the sound is meant to reach.
	 */
	fun playAudioAtLocation(locationEntity: LocationEntity, audioName: String, distance: Double)
	fun broadcastAudioToMinigame(audioName: String, gameId: MinigameId)
	fun cancelSoundEffects(playerId: UUID)
}
