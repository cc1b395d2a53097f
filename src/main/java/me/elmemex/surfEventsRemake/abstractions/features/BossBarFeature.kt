/*
 * Boss bar contract: players are added or removed as viewers, and the shown title and optional
 * color are updated.
 */
package me.elmemex.surfEventsRemake.abstractions.features

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface BossBarFeature {
   fun addViewer(player: PlayerEntity)
   fun removeViewer(player: PlayerEntity)
   fun updateBossBarTitle(content:String, color: String? = null)
}
