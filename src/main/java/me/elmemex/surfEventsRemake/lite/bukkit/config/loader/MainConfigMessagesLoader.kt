/*
 * Loads every message template from the messages section into MainConfigMessages, along with the
 * stats line list. Each single message is required. getString returns null for a key with no
 * value, and the !! turns that null into a NullPointerException, so load() stops at the first
 * missing key.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import org.bukkit.configuration.file.FileConfiguration

/**
 * Keeps the FileConfiguration only to read from it. Nothing persists between load() calls except
 * the static fields it writes.
 */
class MainConfigMessagesLoader(private val config: FileConfiguration) {

    fun load() {
        // The assignments run in order. When a key is missing, the fields above it already hold
        // their new values and the fields below keep whatever they held before.
        MainConfigMessages.NO_PERMISSION = config.getString("messages.no-permission")!!
        MainConfigMessages.NO_PERMISSION_JOIN = config.getString("messages.no-permission-join")!!
        MainConfigMessages.ALREADY_STARTED = config.getString("messages.already-started")!!
        MainConfigMessages.ALREADY_INGAME = config.getString("messages.already-ingame")!!
        MainConfigMessages.NO_EVENT_RUNNING = config.getString("messages.no-event-running")!!
        MainConfigMessages.NOT_INGAME = config.getString("messages.not-ingame")!!
        MainConfigMessages.PLAYER_ELIMINATED = config.getString("messages.player-eliminated")!!
        MainConfigMessages.SPECTATING = config.getString("messages.spectating")!!
        MainConfigMessages.EVENT_CANCELLED = config.getString("messages.event-cancelled")!!
        MainConfigMessages.STARTING_EVENT = config.getString("messages.starting-event")!!
        MainConfigMessages.NOT_ENOUGH_PLAYERS = config.getString("messages.not-enough-players")!!
        MainConfigMessages.WINNER_MESSAGE = config.getString("messages.winner")!!
        MainConfigMessages.NO_WINNERS_MESSAGE = config.getString("messages.no-winners")!!
        MainConfigMessages.TIME_LIMIT_REACHED = config.getString("messages.time-limit")!!
        MainConfigMessages.MONEY_PRIZE = config.getString("messages.money-prize")!!
        MainConfigMessages.DISABLED_COMMAND = config.getString("messages.disabled-command")!!
        // The inventory key feeds INVENTORY_REQUIRED_EMPTY. The key and field names also differ
        // for winner, no-winners and time-limit.
        MainConfigMessages.INVENTORY_REQUIRED_EMPTY = config.getString("messages.inventory")!!
        MainConfigMessages.INVALID_ARGUMENT = config.getString("messages.invalid-argument")!!
        MainConfigMessages.PLAYER_JOIN = config.getString("messages.player-join")!!
        MainConfigMessages.PLAYER_LEAVE = config.getString("messages.player-leave")!!
        MainConfigMessages.INVENTORY_ERROR = config.getString("messages.inventory-error")!!
        MainConfigMessages.INVENTORY_LOGIN = config.getString("messages.inventory-login")!!
        MainConfigMessages.PLAYER_INVENTORY_ERROR = config.getString("messages.player-inventory-error")!!
        MainConfigMessages.PLAYER_NOT_FOUND = config.getString("messages.player-not-found")!!
        MainConfigMessages.NEW_EVENT_CREATED = config.getString("messages.new-event-created")!!
        MainConfigMessages.NEXT_EVENT = config.getString("messages.next-event")!!
        MainConfigMessages.SAME_WORLD_MULTIVERSE = config.getString("messages.same-world-multiverse")!!
        MainConfigMessages.SCHEDULE_TITLE = config.getString("messages.schedule-title")!!
        MainConfigMessages.SCHEDULE_PREVIOUS = config.getString("messages.schedule-previous")!!
        MainConfigMessages.SCHEDULE_NEXT = config.getString("messages.schedule-next")!!
        MainConfigMessages.EVENT_FULL = config.getString("messages.event-full")!!
        MainConfigMessages.SPECTATOR_WARNING = config.getString("messages.spectator-warning")!!
        MainConfigMessages.TOO_FAST = config.getString("messages.too-fast")!!
        // Stats is the only list and the only entry without !!. getStringList gives an empty list
        // for an absent key, so a missing stats entry never fails the load.
        MainConfigMessages.STATS_MESSAGE = config.getStringList("messages.stats")
    }
}
