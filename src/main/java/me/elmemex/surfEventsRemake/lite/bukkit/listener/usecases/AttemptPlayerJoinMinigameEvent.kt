/*
 * Defines a cancellable Bukkit event raised when the player with playerId tries to join the
 * minigame with gameId. A listener that cancels it makes getWasSuccessful return false.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class AttemptPlayerJoinMinigameEvent(
    val gameId: MinigameId,
    val playerId: UUID,
): Event(), Cancellable {
    private var cancelled = false

    override fun isCancelled(): Boolean = cancelled
    override fun setCancelled(cancel: Boolean) {
        this.cancelled = cancel
    }

    /**
     * This is only meaningful after the event has been dispatched; before that, cancelled is still
     * false and this returns true.
     */
    fun getWasSuccessful(): Boolean = !this.cancelled

    override fun getHandlers(): HandlerList {
        return handlerList
    }

    companion object {
        private val handlerList: HandlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList {
            return AttemptPlayerJoinMinigameEvent.handlerList
        }
    }
}
