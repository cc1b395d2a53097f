/*
 * Reloads all configuration, but refuses while any event is running. The main config goes first,
 * then each game config file, then the cached game files, the schedule and the integrations, and
 * the sender is told at the end.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ReloadPluginUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class ReloadPluginUseCaseImpl : ReloadPluginUseCase {

    private val factoryRepository = Repositories.minigameFactoryRepository
    private val configRepository = Repositories.configRepository
    private val fileFactory = Services.fileFactory

    override fun invoke(senderEntity: SenderEntity) {
        if (factoryRepository.gamesRunning().isNotEmpty()) {
            senderEntity.sendMessage("You can't reload while an event is running.")
            return
        }
        fileFactory.updateMainConfigValues()
        configRepository.updateMainConfig()
        configRepository.getConfigs().forEach { fileFactory.updateGameFileValues(it.value) }
        configRepository.cacheGameFiles()
        // The schedule and the integrations are refreshed only after every config step above has
        // run.
        Repositories.minigameScheduleRepository.updateSchedule()
        Integrations.updateIntegrations()
        senderEntity.sendMessage("[SurfEvents] The config files were loaded.")
    }

}
