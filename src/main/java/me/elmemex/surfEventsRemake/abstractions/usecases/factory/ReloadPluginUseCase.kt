/*
 * Declares a plugin reload triggered by the given sender, which returns nothing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

interface ReloadPluginUseCase {
    operator fun invoke(senderEntity: SenderEntity)
}
