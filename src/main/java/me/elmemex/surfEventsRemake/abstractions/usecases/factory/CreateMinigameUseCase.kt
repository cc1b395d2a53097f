/*
 * Declares creating a minigame from a type and a name, with the requesting sender passed along.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

interface CreateMinigameUseCase {
    operator fun invoke(type: String, name: String, sender: SenderEntity)
}
