/*
 * Defines a cancellable Bukkit event for a pending elimination of one player from one minigame.
 * Listeners may cancel it or replace its eliminationType, and getWasSuccessful reports the inverse
 * of the cancel flag.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class AttemptMinigameEliminationEvent(
    val gameId: MinigameId,
    val playerId: UUID,
    var eliminationType: EliminationType,
): Event(), Cancellable {
    private var cancelled = false

    override fun isCancelled(): Boolean = cancelled
    override fun setCancelled(cancel: Boolean) {
        this.cancelled = cancel
    }

    fun getWasSuccessful(): Boolean = !this.cancelled

    override fun getHandlers(): HandlerList {
        return handlerList
    }

    companion object {
        private val handlerList: HandlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList {
            return AttemptMinigameEliminationEvent.handlerList
        }
    }
}
