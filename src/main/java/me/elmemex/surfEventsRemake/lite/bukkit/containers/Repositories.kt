/*
 * Gathers one instance of each repository interface behind mutable properties, so the rest of the
 * plugin reaches them through this object. The plugin's data folder supplies the two directories
 * handed to the snapshot repository. The other repositories are built with no arguments or with
 * fixed arguments.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import java.io.File

import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameScheduleRepository
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerSnapshotRepository
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerStatisticsRepository
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepositoryImpl
import me.elmemex.surfEventsRemake.application.repository.MinigameScheduleRepositoryImpl
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories.MenuRepositoryImpl
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories.MinigameFactoryRepositoryImpl
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories.PlayerSnapshotRepositoryImpl
import me.elmemex.surfEventsRemake.lite.bukkit.config.ConfigRepositoryImpl
import me.elmemex.surfEventsRemake.lite.bukkit.stats.JsonPlayerStatisticsRepository

/**
 * Holds the repositories shared across the plugin. Being a Kotlin object, every initializer runs
 * on first access, so SurfEvents.instance must already hold the live plugin by then.
 */
object Repositories {
    /**
     * Read once during initialization, so this reference stays the same even if
     * SurfEvents.instance is later set to another value.
     */
    private val plugin: SurfEvents = SurfEvents.instance
    /**
     * Kotlin initializes object properties in textual order, so dir and backupDir must stay above
     * playerSnapshotRepository, which receives them. If they were moved below it, they would still
     * be null when passed.
     */
    private val dir = File(plugin.dataFolder, "inventories")
    private val backupDir = File(plugin.dataFolder, "backup")
    /**
     * Each repository is a var, so another implementation can be assigned at runtime. Code that
     * fetched the earlier instance keeps using it.
     */
    var menuRepository: MenuRepository = MenuRepositoryImpl()

    var minigameScheduleRepository: MinigameScheduleRepository = MinigameScheduleRepositoryImpl()

    var configEditSessionRepository: ConfigEditSessionRepository = ConfigEditSessionRepositoryImpl()

    var configRepository: ConfigRepository = ConfigRepositoryImpl("games")

    var playerSnapshotRepository: PlayerSnapshotRepository = PlayerSnapshotRepositoryImpl(dir, backupDir)

    var minigameFactoryRepository: MinigameFactoryRepository = MinigameFactoryRepositoryImpl()

    /**
     * The "stats" argument and the value of MainConfigSettings.CACHE_STATS are evaluated once, on
     * first access to Repositories.
     */
    var statisticsRepository: PlayerStatisticsRepository = JsonPlayerStatisticsRepository("stats", MainConfigSettings.CACHE_STATS)
}
