/*
 * Contract for showing a title and subtitle to one PlayerEntity.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface TittleAdapter {
    fun sendTitle(player: PlayerEntity, title: String, subtitle: String)
}
