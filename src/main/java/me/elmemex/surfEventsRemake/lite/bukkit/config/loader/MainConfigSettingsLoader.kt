/*
 * Copies the values under the "settings." section of a Bukkit FileConfiguration into the global
 * mutable fields of MainConfigSettings. Code that reads those fields sees the file's values only
 * after load has run. Each call overwrites every field it assigns, so calling load again after the
 * configuration is reloaded refreshes them.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import org.bukkit.configuration.file.FileConfiguration

class MainConfigSettingsLoader(private val config: FileConfiguration) {
    /**
     * Each read follows Bukkit's rule: if a path is absent and no default is registered, the typed
     * getter returns its empty value instead of failing.
     */
    fun load() {
        // A missing key yields an empty list, not null.
        MainConfigSettings.ALLOWED_COMMANDS = config.getStringList("settings.allowed-commands")
        // A missing or non-boolean value reads as false, which turns the option off.
        MainConfigSettings.USE_SCOREBOARDS = config.getBoolean("settings.use-scoreboards")
        MainConfigSettings.TELEPORT_BACK = config.getBoolean("settings.teleport-back")
        MainConfigSettings.USE_MINI_MESSAGE = config.getBoolean("settings.use-mini-message")
        MainConfigSettings.SAVE_INVENTORIES = config.getBoolean("settings.save-inventories")
        MainConfigSettings.REMOVE_EXP = config.getBoolean("settings.remove-exp")
        // getInt returns 0 when the key is absent, so both delays then become zero.
        MainConfigSettings.INVENTORY_LOGIN_DELAY = config.getInt("settings.inventory-login-delay")
        MainConfigSettings.COMMAND_PRIZE_DELAY = config.getInt("settings.command-prizes-delay")
        MainConfigSettings.ENABLE_SCHEDULE_VIEWER = config.getBoolean("settings.enable-schedule-viewer")
        MainConfigSettings.UPDATE_GAME_FILES = config.getBoolean("settings.update-game-files")
        MainConfigSettings.ALLOW_JOIN_WHEN_FULL = config.getBoolean("settings.allow-join-when-full")
        MainConfigSettings.DEBUG_MESSAGES = config.getBoolean("settings.debug-messages")
        MainConfigSettings.USE_CUSTOM_HEALTH = config.getBoolean("settings.use-custom-health")
        // A missing key gives 0.0, even when USE_CUSTOM_HEALTH is true.
        MainConfigSettings.HEALTH_VALUE = config.getDouble("settings.health-value")
        MainConfigSettings.CLEAR_ITEMS_ON_JOIN = config.getBoolean("settings.clear-items-on-join")
        MainConfigSettings.EVENT_LIST_DISPLAY_FILENAME = config.getBoolean("settings.event-list-display-filename")
        MainConfigSettings.SCHEDULE_ENABLED = config.getBoolean("settings.schedule-enabled")
        MainConfigSettings.CACHE_STATS = config.getBoolean("settings.cache-stats")
        MainConfigSettings.CUSTOM_DAMAGE_LISTENER = config.getBoolean("settings.custom-damage-listener")
        MainConfigSettings.CLEAR_POTION_EFFECTS = config.getBoolean("settings.clear-potion-effects")
        MainConfigSettings.WARMUP_SCOREBOARD = config.getBoolean("settings.warmup-scoreboard")
        MainConfigSettings.BROADCAST_WORLDS = config.getStringList("settings.broadcast-words")
        MainConfigSettings.PLAYERS_ALIVE_SCOREBOARD_TITLE = config.getStringList("settings.players-alive-scoreboard-title")
        MainConfigSettings.MAP_RESTORATION_RATE = config.getInt("settings.map-restoration-rate")
        // getString is the only getter here that returns null for a missing key, so the elvis
        // operator supplies "team" (for example, an absent key gives TEAM_COMMAND = "team").
        MainConfigSettings.TEAM_COMMAND = config.getString("settings.team-command") ?: "team"
        MainConfigSettings.REQUIRE_EMPTY_INVENTORY = config.getBoolean("settings.require-empty-inventory")
        MainConfigSettings.KEEP_RUNNING_AFTER_UNLOAD = config.getBoolean("settings.keep-running-after-unload")
        MainConfigSettings.ANNOUNCE_GAMES = config.getBoolean("settings.announce-games")
    }
}
