/*
 * Flips the event scheduler between enabled and disabled by reading its current state from the
 * factory repository and writing back the opposite, then tells the sender the new state.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ToggleMinigameScheduleUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

class ToggleMinigameScheduleUseCaseImpl : ToggleMinigameScheduleUseCase {

    private val factoryRepository = Repositories.minigameFactoryRepository

    override fun invoke(senderEntity: SenderEntity) {
        val scheduler = factoryRepository.isSchedulerEnabled()
        if (scheduler) {
            factoryRepository.setSchedulerState(false)
            // The & codes in these messages are legacy chat colour codes.
            senderEntity.sendMessage("&b[SurfEvents] &eThe scheduler is now &cDISABLED")
        } else {
            factoryRepository.setSchedulerState(true)
            senderEntity.sendMessage("&b[SurfEvents] &eThe scheduler is now &aENABLED")
        }
    }

}
