/*
 * Defines a cancellable Bukkit event for finishing the minigame named by gameId, carrying no other
 * data. Its cancel flag is read back through getWasSuccessful.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class FinishMinigameEvent(
    val gameId: MinigameId,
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
        /**
         * One HandlerList per event class, held in the companion, so getHandlers and
         * getHandlerList return the instance Bukkit registers handlers on.
         */
        private val handlerList: HandlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList {
            return FinishMinigameEvent.handlerList
        }
    }
}
