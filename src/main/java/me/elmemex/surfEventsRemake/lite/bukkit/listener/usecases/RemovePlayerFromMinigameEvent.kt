/*
 * Defines a cancellable Bukkit event for taking the player with playerId out of the minigame with
 * gameId, so listeners can veto the removal by cancelling it.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class RemovePlayerFromMinigameEvent(
    val gameId: MinigameId,
    val playerId: UUID,
): Event(), Cancellable {
    /**
     * Starts false, so if no listener cancels the event, the removal counts as successful.
     */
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
            return RemovePlayerFromMinigameEvent.handlerList
        }
    }
}
