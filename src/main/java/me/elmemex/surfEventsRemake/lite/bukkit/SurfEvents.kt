/*
 * Bukkit plugin entry point that runs all setup 20 ticks after enabling. The steps go in a fixed
 * order: default config, game files, plugin reload, menus, statistics, minigames, then commands
 * and listeners, integrations, saved-inventory check, and finally the repeating scheduler task.
 * The instance is published from the constructor for static access. The handle of the scheduler
 * task is kept so that stopSchedulerTask can cancel it.
 */
package me.elmemex.surfEventsRemake.lite.bukkit

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.application.tasks.SchedulerTask
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitConsoleEntity
import me.elmemex.surfEventsRemake.lite.bukkit.commands.EventCommand
import me.elmemex.surfEventsRemake.lite.bukkit.commands.EventCommandTabCompleter
import me.elmemex.surfEventsRemake.lite.bukkit.commands.EventsCommand
import me.elmemex.surfEventsRemake.lite.bukkit.commands.SetupMapCommand
import me.elmemex.surfEventsRemake.lite.bukkit.commands.SurfEditionCommand
import me.elmemex.surfEventsRemake.lite.bukkit.commands.TeamCommand
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.listener.ChatListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.CommandListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.DisconnectionListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.InventoryCloseListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.JoinServerListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.MenuClickListener
import me.elmemex.surfEventsRemake.lite.extra.migration.MigrateCommand
import org.bukkit.Bukkit
import org.bukkit.command.CommandMap
import org.bukkit.plugin.java.JavaPlugin

class SurfEvents : JavaPlugin() {

    private var schedulerTask: ScheduledTaskEntity? = null

    override fun onEnable() {
        // The setup block is deferred 20 ticks through the Bukkit scheduler, so it runs on the
        // main server thread after onEnable has already returned.
        Bukkit.getScheduler().runTaskLater(
            this,
            {
                // Writes the bundled config.yml only when no file exists yet, so the reads that
                // follow always find a config file.
                this.saveDefaultConfig()
                Services.loggerService.testing("Initializing plugin")
                // Cache game files
                Repositories.configRepository.cacheGameFiles()
                // Loading plugin files to cache
                UseCases.reloadPluginUseCase(BukkitConsoleEntity(Bukkit.getConsoleSender()))
                // Cache menus on startup
                Repositories.menuRepository.cacheMenus()
                Repositories.statisticsRepository.setupRepository()

                // Loading all minigame files
                UseCases.cacheAllMinigamesUseCase()

                // Commands and listeners become active only here, after the caches are loaded, so
                // they do nothing during the startup delay.
                registerCommands()
                registerEvents()

                Integrations.updateIntegrations()

                Repositories.playerSnapshotRepository.checkInventoriesSaved()

                startSchedulerTask()
            },
            20L
        )
    }

    fun startSchedulerTask() {
        // When this option is on, schedulerTask stays null and stopSchedulerTask has nothing to
        // cancel.
        if (MainConfigSettings.KEEP_RUNNING_AFTER_UNLOAD) {
            Services.loggerService.error("Scheduler wasn't initialized because the option keep-running-after-unload is enabled")
            return
        }

        schedulerTask = SchedulerTask().start()
    }

    fun stopSchedulerTask() {
        // Does nothing if the task never started. The field is not cleared afterwards, so a second
        // call cancels the same handle again.
        schedulerTask?.cancel()
    }

    private fun registerCommands() {
        // getCommand returns null for a command not declared in plugin.yml, and the safe calls
        // then skip it without any error.
        getCommand("event")?.setExecutor(EventCommand())
        getCommand("event")?.tabCompleter = EventCommandTabCompleter()
        getCommand("events")?.setExecutor(EventsCommand())
        getCommand("setupmap")?.setExecutor(SetupMapCommand())
        getCommand("surfeventsmigration")?.setExecutor(MigrateCommand())
        getCommand("surfedition")?.setExecutor(SurfEditionCommand())
        registerTeamCommand()
    }

    private fun registerEvents() {
        server.pluginManager.registerEvents(ChatListener(), this)
        server.pluginManager.registerEvents(MenuClickListener(), this)
        server.pluginManager.registerEvents(InventoryCloseListener(), this)
        server.pluginManager.registerEvents(DisconnectionListener(), this)
        server.pluginManager.registerEvents(JoinServerListener(), this)
        server.pluginManager.registerEvents(CommandListener(), this)
    }

    private fun registerTeamCommand() {
        // Falls back to "team" when settings.team-command is missing.
        val commandName = config.getString("settings.team-command") ?: "team"

        try {
            // The server's command map is not exposed, so it is read through reflection
            val commandMapField = Bukkit.getServer().javaClass.getDeclaredField("commandMap")
            commandMapField.isAccessible = true
            val commandMap = commandMapField[Bukkit.getServer()] as CommandMap
            // The team command is registered under the fallback prefix "surfeventsteam" with a
            // label taken from configuration, rather than through plugin.yml.
            commandMap.register("surfeventsteam", TeamCommand(commandName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Reading this before the plugin object is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SurfEvents
    }

    init {
        // Runs during construction, before onEnable, so instance is already set when the delayed
        // setup runs.
        instance = this
    }
}
