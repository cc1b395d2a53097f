/*
 * Writes one config value. The raw input is converted according to the player's edit session type,
 * stored through the file factory at the given path, the session is ended, and the cached
 * configuration is refreshed. Because convert reads the session, the order of steps in invoke
 * matters.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.usecases.config.UpdateConfigValueUseCase
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.file.FileFactory

class UpdateConfigValueUseCaseImpl : UpdateConfigValueUseCase {

    private val fileFactory: FileFactory = Services.fileFactory
    private val loggerService: LoggerService = Services.loggerService
    private val sessionRepository: ConfigEditSessionRepository = Repositories.configEditSessionRepository
    private val configRepository: ConfigRepository = Repositories.configRepository

    override fun invoke(
        key: String,
        rawValue: Any,
        fileName: String,
        player: PlayerEntity,
        filePath: String
    ) {
        val convertedValue = convert(rawValue, player)
        loggerService.testing("Updating $key to $convertedValue")
        fileFactory.updateValue(key, convertedValue, filePath)
        // This removal must stay after convert, which looks the session up to choose the
        // conversion.
        sessionRepository.remove(player.uuid)
        // Only a game's file is recached; the main config.yml is no game and is read again.
        if (filePath != "config.yml") configRepository.cacheGameFile(filePath) else configRepository.updateMainConfig()
    }

    /**
     * Shapes the value by session.configType: "number" gives 3.5 for "3.5", 7 for "7" and throws
     * NumberFormatException for "abc"; "boolean" is true only for "true" in any letter case; list
     * types return the session's list instead of rawValue; location types read the player's
     * current position, after resetAngles() for "location-block"; with no session, rawValue passes
     * through unchanged.
     */
    private fun convert(rawValue: Any, player: PlayerEntity): Any {
        val session = sessionRepository.get(player.uuid)
        val value = when (session?.configType) {
            "location-player" -> player.location.parseToSectionMap()
            "location-block" -> player.location.resetAngles().parseToSectionMap()
            "number" -> rawValue.toString().let { if (it.contains(".")) it.toDouble() else it.toInt() }
            "string" -> rawValue.toString()
            "list" -> session.currentList
            "boolean" -> rawValue.toString().toBoolean()
            "locations-list" -> session.currentList
            "location-pair-list" -> session.currentList
            else -> rawValue
        }
        loggerService.testing("Final value is $value of type ${value::class.simpleName}")
        return value
    }
}
