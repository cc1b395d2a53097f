/*
 * Captures one player's state at a timestamp as immutable values: items, experience, health, food,
 * game mode, potion effects, location and a flying flag that defaults to false.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType

data class PlayerSnapshotEntity(
    val playerId: UUID,
    val timestamp: Long,
    val items: Map<Int, String>,
    val xp: Float,
    val level: Int,
    val health: Double,
    val food: Int,
    val gameMode: GamemodeType,
    val potionEffectEntities: List<PotionEffectEntity>,
    val location: LocationSnapshot,
    val isFlying: Boolean = false,
)
