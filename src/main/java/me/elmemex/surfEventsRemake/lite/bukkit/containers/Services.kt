/*
 * Gathers one instance of each service and provider interface behind mutable properties. They are
 * created in declaration order the first time Services is touched, so SurfEvents.instance must
 * already hold the plugin by then. Only the logger uses the plugin: it is given a "log" directory
 * inside the plugin's data folder. Every other instance is built without arguments.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import java.io.File

import me.elmemex.surfEventsRemake.abstractions.providers.PlayerProvider
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameRegistryManager
import me.elmemex.surfEventsRemake.abstractions.services.PlayerStatisticsService
import me.elmemex.surfEventsRemake.application.registry.MinigameRegistryManagerImpl
import me.elmemex.surfEventsRemake.application.services.PlayerStatisticsServiceImpl
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.providers.BukkitPlayerProvider
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.services.FileLoggerServiceAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.services.MessagingServiceImpl
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.services.MinigameFactoryServiceImpl
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.services.MinigameInfoServiceImpl
import me.elmemex.surfEventsRemake.lite.bukkit.file.FileFactory
import me.elmemex.surfEventsRemake.lite.bukkit.file.FileFactoryImpl

object Services {
    /**
     * Must stay above loggerService, because object properties initialize top to bottom and the
     * logger's directory is derived from this value.
     */
    private val plugin: SurfEvents = SurfEvents.instance
    var loggerService: LoggerService = FileLoggerServiceAdapter(File(plugin.dataFolder, "log"))

    /**
     * Assigning a new instance to any of these vars changes what later readers get. References
     * fetched earlier still point at the previous instance.
     */
    var minigameFactoryService: MinigameFactoryService = MinigameFactoryServiceImpl()

    var minigameInfoService: MinigameInfoService = MinigameInfoServiceImpl()

    var playerStatisticsService: PlayerStatisticsService = PlayerStatisticsServiceImpl()

    var messagingService: MinigameMessagingService = MessagingServiceImpl()

    var fileFactory: FileFactory = FileFactoryImpl()

    var minigameRegistry: MinigameRegistryManager = MinigameRegistryManagerImpl()


    var playerProvider: PlayerProvider = BukkitPlayerProvider()
}
