/*
 * Contract for sending an action bar text to one PlayerEntity.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface ActionbarAdapter {
    fun sendActionbar(player: PlayerEntity, content: String)
}
