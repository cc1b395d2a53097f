package me.elmemex.surfEventsRemake.abstractions.adapters

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

/**
 * Sound operations; players are addressed by UUID and games by their string id.
 */
interface AudioAdapter {
	fun sendAudioEffect(playerId: UUID, audioName: String)
	/**
	 * The distance argument bounds how far from the location the sound is meant to reach.
	 */
	fun playAudioAtLocation(locationEntity: LocationEntity, audioName: String, distance: Double)
	fun broadcastAudioToMinigame(audioName: String, gameId: String)
	fun cancelSoundEffects(playerId: UUID)
}
