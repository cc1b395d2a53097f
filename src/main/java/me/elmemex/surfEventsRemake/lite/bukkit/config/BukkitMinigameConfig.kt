/*
 * Exposes a loaded YamlConfiguration as a MinigameConfig, offering typed getters with caller
 * defaults plus grouped views such as meta, settings and the finishing phase. Each grouped
 * property is rebuilt from fixed YAML paths every time it is read, with no caching. Missing
 * strings become "", missing lists empty, and missing numbers or flags take Bukkit's 0 or false.
 * Location sections that are absent fall back to defaultLocationEntity.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config

import me.elmemex.surfEventsRemake.abstractions.config.ConfigSection
import me.elmemex.surfEventsRemake.abstractions.config.MinigameBossbar
import me.elmemex.surfEventsRemake.abstractions.config.MinigameCommands
import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.config.MinigameFinishingPhase
import me.elmemex.surfEventsRemake.abstractions.config.MinigameLocations
import me.elmemex.surfEventsRemake.abstractions.config.MinigameMessages
import me.elmemex.surfEventsRemake.abstractions.config.MinigameMeta
import me.elmemex.surfEventsRemake.abstractions.config.MinigameMusic
import me.elmemex.surfEventsRemake.abstractions.config.MinigameScoreboard
import me.elmemex.surfEventsRemake.abstractions.config.MinigameSettings
import me.elmemex.surfEventsRemake.application.config.parseString
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.defaultLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntities
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity

import org.bukkit.configuration.file.YamlConfiguration

class BukkitMinigameConfig(private val config: YamlConfiguration) : MinigameConfig {
    /**
     * Bukkit's single-argument getString yields null for a missing path, which is replaced by the
     * caller's default.
     */
    override fun getString(path: String, default: String): String {
        return config.getString(path) ?: default
    }

    /**
     * The default is returned when the path is missing or the value is not an int.
     */
    override fun getInt(path: String, default: Int): Int {
        return config.getInt(path, default)
    }

    override fun getBoolean(path: String, default: Boolean): Boolean {
        return config.getBoolean(path, default)
    }

    override fun getDouble(path: String, default: Double): Double {
        return config.getDouble(path, default)
    }

    /**
     * Bukkit returns an empty list when the path is missing, so callers never get null here.
     */
    override fun getStringList(path: String): List<String> {
        return config.getStringList(path)
    }

    /**
     * Null when the path is absent or not a section; otherwise a new wrapper is created on each
     * call.
     */
    override fun getSection(path: String): ConfigSection? {
        return config.getConfigurationSection(path)?.let { BukkitConfigSection(it) }
    }

    /**
     * Each read of this and the following grouped properties calls its builder again, so callers
     * in repeated code should keep the result instead of re-reading it.
     */
    override val meta: MinigameMeta
        get() = buildMeta()

    override val messages: MinigameMessages
        get() = buildMessages()

    override val commands: MinigameCommands
        get() = buildCommands()

    override val locations: MinigameLocations
        get() = buildLocations()

    override val bossbar: MinigameBossbar
        get() = buildBossBar()

    override val scoreboard: MinigameScoreboard
        get() = buildScoreboard()

    override val settings: MinigameSettings
        get() = buildSettings()

    override val music: MinigameMusic
        get() = buildMusic()

    override val finishingPhase: MinigameFinishingPhase
        get() = buildFinishingPhase()

    /**
     * Inside config.run the receiver is the YamlConfiguration, so these calls use Bukkit's methods
     * rather than this class's overrides; that is why string results need the ?: "" fallback.
     */
    private fun buildMeta(): MinigameMeta = config.run {
        MinigameMeta(
            enableRandom = getBoolean("meta.enable-random"),
            eventType = getString("meta.event-type") ?: "",
            displayName = getString("meta.display-name") ?: "",
            displayIcon = getString("meta.display-icon") ?: "",
            displayDescription = getStringList("meta.description")
        )
    }

    /**
     * Only announce passes through parseString; join and starting are taken as stored.
     */
    private fun buildMessages(): MinigameMessages = config.run {
        MinigameMessages(
            join = getString("messages.join") ?: "",
            starting = getString("messages.starting") ?: "",
            announce = getStringList("messages.announce").parseString()
        )
    }

    private fun buildCommands(): MinigameCommands = config.run {
        MinigameCommands(
            onJoin = getStringList("commands.on-join"),
            onLeave = getStringList("commands.on-leave"),
            onFinish = getStringList("commands.on-finish"),
            globalOnAnnounce = getStringList("commands.global-on-announce"),
            globalOnStart = getStringList("commands.global-on-start"),
            globalOnFinish = getStringList("commands.global-on-finish"),
            commandPrizes = getStringList("commands.prizes")
        )
    }

    /**
     * Lobby and spectator points are optional in the YAML; an absent section yields
     * defaultLocationEntity instead of failing.
     */
    private fun buildLocations(): MinigameLocations = MinigameLocations(
        lobby = config.getConfigurationSection("locations.lobby")?.let { BukkitConfigSection(it).toLocationEntity() }
            ?: defaultLocationEntity(),
        spectators = config.getConfigurationSection("locations.spectators")?.let { BukkitConfigSection(it).toLocationEntity() }
            ?: defaultLocationEntity()
    )

    private fun buildBossBar(): MinigameBossbar = config.run {
        MinigameBossbar(
            lobbyMessage = getString("bossbar.lobby-message") ?: "",
            startingMessage = getString("bossbar.starting-message") ?: "",
            color = getString("bossbar.color") ?: "",
            ingameMessage = getString("bossbar.ingame-message") ?: ""
        )
    }

    /**
     * Written without config.run, so each getter is called on config explicitly; the title still
     * falls back to "".
     */
    private fun buildScoreboard(): MinigameScoreboard = MinigameScoreboard(
        title = config.getString("scoreboard.title") ?: "",
        warmupLines = config.getStringList("scoreboard.warmup-content")
    )

    /**
     * Values come from the audio section of the YAML, not a section named music.
     */
    private fun buildMusic(): MinigameMusic = config.run {
        MinigameMusic(
            playMusic = getBoolean("audio.play-music"),
            music = getString("audio.music") ?: "",
            isMusicCustom = getBoolean("audio.music-custom")
        )
    }

    /**
     * Every numeric setting falls back to 0 when missing, so, for example, an absent
     * settings.minimum-players reads as 0.
     */
    private fun buildSettings(): MinigameSettings = config.run {
        MinigameSettings(
            spectatorMode = getBoolean("settings.spectator-mode"),
            announcements = getInt("settings.announcements"),
            announcementTime = getInt("settings.announcement-time"),
            minimumPlayers = getInt("settings.minimum-players"),
            skipToStartingWith = getInt("settings.skip-to-starting-with"),
            startingTimeDelay = getInt("settings.starting-time-delay"),
            spectatorsMaxDistance = getInt("settings.spectators-maximum-distance"),
            time = getInt("settings.time-limit"),
            moneyPrize = getDouble("settings.money-prize"),
            limitPlayers = getBoolean("settings.limit-players"),
            maximumPlayers = getInt("settings.maximum-players"),
            showPlayersAliveList = getBoolean("settings.show-players-alive-list", true)
        )
    }

    /**
     * Builds the end-of-game phase settings from the finishing-phase section, with the same "", 0
     * and false fallbacks as the other builders.
     */
    private fun buildFinishingPhase(): MinigameFinishingPhase = config.run {
        MinigameFinishingPhase(
            enabled = getBoolean("finishing-phase.enabled"),
            time = getInt("finishing-phase.time"),
            message = getString("finishing-phase.message") ?: "",
            winnerTitle = getString("finishing-phase.winner-title") ?: "",
            winnerSubTitle = getString("finishing-phase.winner-subtitle") ?: "",
            allowFlight = getBoolean("finishing-phase.allow-flight"),
            changeSpectatorsGameMode = getBoolean("finishing-phase.change-spectators-gamemode"),
            bossBarText = getString("finishing-phase.bossbar-text") ?: "",
            playMusic = getBoolean("finishing-phase.play-music"),
            isCustomMusic = getBoolean("finishing-phase.is-custom-music"),
            music = getString("finishing-phase.music") ?: "",
            triggerFireworks = getBoolean("finishing-phase.trigger-fireworks"),
            fireworkLocations = getStringList("finishing-phase.firework-locations")
                .toLocationEntities(),
            globalCommandsOnFinish = getStringList("finishing-phase.global-commands-finishing-phase"),
            commandsOnFinish = getStringList("finishing-phase.command-on-finishing-phase"),
            entrance = getConfigurationSection("finishing-phase.entrance")?.let { BukkitConfigSection(it).toLocationEntity() }
                ?: defaultLocationEntity()
        )
    }


}
