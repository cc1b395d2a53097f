/*
 * Declares toggling the minigame schedule on behalf of a sender, which returns nothing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

interface ToggleMinigameScheduleUseCase {
    operator fun invoke(senderEntity: SenderEntity)
}
