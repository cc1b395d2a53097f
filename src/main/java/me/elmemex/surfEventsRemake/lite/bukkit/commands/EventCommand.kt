/*
 * Handles the /event command on a Bukkit server by turning the sender into a SenderEntity and
 * dispatching on the first argument to use cases, repositories and services. Those collaborators
 * are read from the UseCases, Repositories and Services containers once, when an EventCommand is
 * constructed. Most subcommands route through requireAdmin, which is given an onAllowed and an
 * onDenied lambda. A few subcommands check permission strings directly and return false on
 * failure, which makes Bukkit print the command's usage text. Every recognised subcommand returns
 * from onCommand, so the closing "Invalid argument" message is reached only for an unknown first
 * argument.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.entities.toStringFormat
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameScheduleRepository
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerStatisticsRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.CreateMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ReloadPluginUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ToggleMinigameScheduleUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.ForceJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.ForceJoinTarget
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages.NEXT_EVENT
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages.NO_PERMISSION
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages.STATS_MESSAGE
import me.elmemex.surfEventsRemake.application.config.MainConfigPlaceholders.RANDOM_NAME
import me.elmemex.surfEventsRemake.application.config.parseString
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitSenderAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.format
import me.elmemex.surfEventsRemake.lite.bukkit.utils.requireAdmin

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

/**
 * Bukkit command executor for /event. Every private property below is set from the shared
 * containers at construction, so those containers must already hold their entries when this class
 * is instantiated. Later changes to the containers are not seen by an existing instance.
 */
class EventCommand : CommandExecutor {
    private val forceJoinMinigameUseCase: ForceJoinMinigameUseCase = UseCases.forceJoinUseCase
    private val finishMinigameUseCase: FinishMinigameUseCase = UseCases.finishGameUseCase
    private val createMinigameUseCase: CreateMinigameUseCase = UseCases.createMinigameUseCase
    private val reloadPluginUseCase: ReloadPluginUseCase = UseCases.reloadPluginUseCase
    private val toggleMinigameScheduleUseCase: ToggleMinigameScheduleUseCase = UseCases.toggleSchedulerUseCase
    private val restorePlayerSnapshotUseCase = UseCases.restorePlayerSnapshotUseCase
    private val playerStatisticsRepository: PlayerStatisticsRepository = Repositories.statisticsRepository
    private val minigameSchedulerRepository: MinigameScheduleRepository = Repositories.minigameScheduleRepository
    private val messagingService: MinigameMessagingService = Services.messagingService
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService
    /**
     * Resolves online players by name for kick, restoreinventory and resolveParticipant. The stats
     * subcommand uses Bukkit.getPlayerExact instead.
     */
    private val playerProvider = Services.playerProvider

    /**
     * These collaborators are used by the no-argument path and by the kick, leave, start,
     * forcestart and menu-opening branches.
     */
    private val loadMinigameUseCase = UseCases.loadMinigameUseCase
    private val minigameFactoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val eliminationUseCase = UseCases.eliminationUseCase
    private val startMinigameUseCase = UseCases.startMinigameUseCase
    private val openMenuUseCase = UseCases.openMenuUseCase
    private val handlePlayerJoinMinigameUseCase = UseCases.handlePlayerJoinMinigameUseCase

    /**
     * Returns true in most cases, including most denials and usage errors. Only cancel, the join
     * branch for players, leave, start and forcestart return false, and each does so on a
     * permission or missing-argument failure.
     */
    override fun onCommand(
        sender: CommandSender,
        command: Command,
        label: String,
        args: Array<out String>
    ): Boolean {
        // Players and other senders such as the console get different SenderEntity wrappers.
        // Branches that need a real player test commandUser is PlayerEntity instead of checking
        // the Bukkit type again.
        val commandUser: SenderEntity = if (sender is Player) {
            sender.surfPlayer()
        } else BukkitSenderAdapter(sender)

        // Used only by forcewin. It returns a PlayerEntity when a name was given, the player is
        // online, and the game's playerRepository has an entry for their uuid. On the first failed
        // check it sends one message (the usage text, "not online" or "not playing") and returns
        // null, so callers only need to check for null.
        fun resolveParticipant(
            usage: String,
            commandUser: SenderEntity,
            game: SurfEventsMinigame,
            name: String?,
        ): PlayerEntity? {
            if (name == null) {
                messagingService.sendMessage(usage, commandUser)
                return null
            }
            val playerEntity = playerProvider.getOnlinePlayerByName(name)
            if (playerEntity == null) {
                messagingService.sendMessage("Player $name is not online", commandUser)
                return null
            }
            if (game.playerRepository.get(playerEntity.uuid) == null) {
                messagingService.sendMessage("Player $name is not playing any event.", commandUser)
                return null
            }
            return playerEntity
        }

        // A bare /event lets a player join or pick a running event. Non-players get no message and
        // true is returned.
        if (args.isEmpty()) {
            if (commandUser is PlayerEntity) {
                // With two running games the menu opens. With exactly one, the player joins it.
                // With none, firstOrNull() gives null and the join use case receives
                // MinigameId("null").
                if (minigameFactoryRepository.gamesRunning().count() > 1) {
                    // The admin flag is passed into the menu id so the running-events menu can
                    // depend on it.
                    openMenuUseCase.invoke(
                        MenuId.EventsRunning(commandUser.isAdmin()),
                        commandUser
                    )
                    return true
                } else {
                    handlePlayerJoinMinigameUseCase.invoke(
                        commandUser,
                        minigameFactoryRepository.gamesRunning().entries.firstOrNull()?.key
                            ?: MinigameId("null")
                    )
                }
            }
            return true
        }

        when (args[0]) {
            "cancel" -> {
                // Both the cancel permission and isAdmin() are required. Lacking either one denies
                // the command. The start branch, by contrast, accepts either one.
                if (!commandUser.hasPermission("surfevents.event.cancel") || !commandUser.isAdmin()) {
                    commandUser.sendMessage(NO_PERMISSION)
                    return false
                }
                val intent = FinishMinigameIntent.Cancel
                // The second argument is either a game name or "-all". A missing argument falls to
                // the elvis branch and prints usage.
                args.getOrNull(1)?.let { eventName ->
                    if (eventName != "-all") finishMinigameUseCase(
                        intent,
                        MinigameId(eventName),
                        commandUser
                    ) else {
                        // The loop iterates a copy made by toMap(), so games leaving the running
                        // set while each one is finished do not change which games are visited.
                        Repositories.minigameFactoryRepository.gamesRunning().toMap().forEach {
                            finishMinigameUseCase.invoke(intent, it.key, commandUser)
                        }
                    }
                    // This return exits onCommand from inside the let lambda. The elvis run block
                    // below therefore executes only when args[1] is absent.
                    return true
                } ?: run {
                    commandUser.sendMessage("usage: /event cancel <game-name>")
                    return false
                }
            }

            "create" -> {
                // The branch returns true after requireAdmin whichever lambda runs, so usage
                // errors here are reported only by messages.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val msg = "usage: /create <game-type> <game-name>"
                        val gameType = args.getOrNull(1)
                        val gameName = args.getOrNull(2)
                        if (gameType != null && gameName != null) {
                            // The game type comes from args[1] and the new game name from args[2].
                            // Both must be present, otherwise the usage text is sent.
                            createMinigameUseCase.invoke(gameType, gameName, commandUser)
                        } else {
                            messagingService.sendMessage(msg, commandUser)
                        }

                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "reload" -> {
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        reloadPluginUseCase.invoke(commandUser)
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "schedule" -> {
                // The use case takes only the sender, so this subcommand takes no arguments and
                // acts as a toggle.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        toggleMinigameScheduleUseCase.invoke(commandUser)
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "restoreinventory" -> {
                // The same usage message is sent whether the name is missing or the named player
                // is not online.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val msg = "usage: /event restoreinventory <player-name>"
                        val playerName = args.getOrNull(1)
                        if (playerName != null) {
                            val player = playerProvider.getOnlinePlayerByName(playerName)
                            if (player != null) {
                                // return@requireAdmin leaves only the onAllowed lambda, skipping
                                // the usage message below. The command still reaches the branch's
                                // return true.
                                restorePlayerSnapshotUseCase.invoke(player, commandUser, true, true)
                                return@requireAdmin
                            }
                        }
                        messagingService.sendMessage(msg, commandUser)
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "edit" -> {
                // The id is accepted if it exists in the factory repository or is exactly
                // "main_config". For example, /event edit main_config opens
                // EventEdit(MinigameId("main_config")) even though that is not a registered
                // minigame.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val gameId = args.getOrNull(1)?.let { MinigameId(it) }
                            ?.takeIf { it.value == "main_config" || minigameFactoryRepository.minigameExists(it) }
                        val nextMenu = gameId?.let { MenuId.EventEdit(it) }
                        if (nextMenu != null) {
                            // The id is validated before the sender is checked. A console user
                            // naming an unknown event is told it doesn't exist, and one naming a
                            // valid event is told to be a player.
                            if (commandUser is PlayerEntity)
                                openMenuUseCase.invoke(nextMenu, commandUser)
                            else messagingService.sendMessage(
                                "You must be a player to use this command",
                                commandUser
                            )
                        } else {
                            messagingService.sendMessage("This event doesn't exist", commandUser)
                        }
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "join" -> {
                // Players without a game argument get false, which makes Bukkit print the usage
                // text. Non-players get true.
                if (commandUser is PlayerEntity) {
                    args.getOrNull(1)?.let {
                        handlePlayerJoinMinigameUseCase.invoke(
                            commandUser,
                            MinigameId(it)
                        )
                        return true
                    }
                    return false
                } else return true
            }

            "kick" -> {
                // This branch checks only that the player is online. The game id is passed to the
                // elimination use case exactly as typed, with no check here that the game is
                // running or that the player is in it.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val msg = "usage: /event kick <game-name> <player-name>"
                        val gameId = args.getOrNull(1)
                        val playerName = args.getOrNull(2)
                        if (gameId != null && playerName != null) {
                            val playerEntity = playerProvider.getOnlinePlayerByName(playerName)
                            if (playerEntity != null) {
                                eliminationUseCase.invoke(
                                    playerEntity.uuid,
                                    EliminationType.KICKED,
                                    MinigameId(gameId)
                                )
                            } else {
                                messagingService.sendMessage(
                                    "Player $playerName is not online",
                                    commandUser
                                )
                            }
                        } else {
                            // The usage text goes straight to the sender's sendMessage instead of
                            // through messagingService, as in the cancel, forcestart, forcewin and
                            // forcejoin usage paths.
                            commandUser.sendMessage(msg)
                        }
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "list" -> {
                // This branch needs admin rights and a player sender, because the events list is a
                // menu.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        if (commandUser is PlayerEntity)
                            openMenuUseCase.invoke(MenuId.EventsList, commandUser)
                        else messagingService.sendMessage(
                            "You must be a player to use this command",
                            commandUser
                        )
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "menu" -> {
                // This branch applies the same admin-and-player requirement as list, opening the
                // main menu.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        if (commandUser is PlayerEntity) openMenuUseCase.invoke(
                            MenuId.MainMenu,
                            commandUser
                        ) else messagingService.sendMessage(
                            "You must be a player to use this command",
                            commandUser
                        )
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "next" -> {
                // If nothing is scheduled, no message is sent and the command still returns true.
                minigameSchedulerRepository.getNextMinigameScheduled()?.let {
                    // A schedule entry whose id equals MinigameId("random") is shown with the
                    // RANDOM_NAME text. Any other id is shown with the name looked up through
                    // minigameInfoService. The time comes from toStringFormat on the entry's
                    // datetime.
                    val message = NEXT_EVENT.placeholders(
                        "event_name" to if (it.gameId == MinigameId("random")) RANDOM_NAME else minigameInfoService.getMinigameName(
                            it.gameId
                        ),
                        "time" to it.datetime.toStringFormat()
                    )
                    messagingService.sendMessage(message, commandUser)
                }
                return true
            }

            "leave" -> {
                // Only the leave permission is checked here; requireAdmin is not involved.
                if (!commandUser.hasPermission("surfevents.event.leave")) {
                    commandUser.sendMessage(NO_PERMISSION)
                    return false
                }
                (commandUser as? PlayerEntity)?.let {
                    // A player not in any game is still sent to the elimination use case, with
                    // MinigameId("null") as the game and EliminationType.COMMAND as the reason.
                    val currentGame = minigameFactoryRepository.getPlayerCurrentGame(it.uuid)?: MinigameId("null")
                    eliminationUseCase.invoke(it.uuid, EliminationType.COMMAND, currentGame)
                    return true
                }
                messagingService.sendMessage("You must be a player to execute this command", commandUser)
                return true
            }

            "start" -> {
                // Either the start permission or admin status is enough. The game is loaded
                // through loadMinigameUseCase, whereas forcestart calls startMinigameUseCase
                // directly.
                if (!commandUser.hasPermission("surfevents.event.start") && !commandUser.isAdmin()) {
                    commandUser.sendMessage(NO_PERMISSION)
                    return false
                }
                // The let lambda returns from onCommand. A missing name falls to run, which sends
                // usage and also returns true.
                args.getOrNull(1)?.let {
                    loadMinigameUseCase.invoke(MinigameId(it), commandUser)
                    return true
                } ?: run {
                    messagingService.sendMessage("usage: /event start <game-name>", commandUser)
                    return true
                }
            }

            "stats" -> {
                // The argument layout is args[1] operation ("check", "add" or "remove"), args[2]
                // player name, and, for add/remove, args[3] game id and args[4] amount. An
                // operation outside those three matches no when branch, so nothing is sent.
                val operations = listOf("add", "remove")
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val operation = args.getOrNull(1)
                        if (operation == null) {
                            messagingService.sendMessage(
                                "usage: /event <stats|check|add> <player-name>",
                                commandUser
                            )
                            // This return and the one for a missing player name leave the
                            // onAllowed lambda, not onCommand. The branch still returns true.
                            return@requireAdmin
                        }
                        val playerName = args.getOrNull(2)
                        if (playerName == null) {
                            messagingService.sendMessage(
                                "usage: /event <stats|check|add> <player-name>",
                                commandUser
                            )
                            return@requireAdmin
                        }
                        when {

                            // Bukkit.getPlayerExact matches only an online player with that exact
                            // name. For an offline or misspelled name, player is null and no
                            // message is sent at all.
                            operation == "check" -> {
                                val player = Bukkit.getPlayerExact(playerName)
                                player?.let {
                                    val statistics =
                                        playerStatisticsRepository.getPlayerStatistics(player.uniqueId)
                                    statistics?.let {
                                        // Each max is taken over a map of counts by key.
                                        // maxByOrNull returns the first entry with the highest
                                        // value, or null for an empty map. For example, gamePlays
                                        // {a=3, b=5} yields b=5, printed as "5 (b)", and an empty
                                        // map prints "0 (None)".
                                        val mostPlayedGame =
                                            statistics.gamePlays.maxByOrNull { entry -> entry.value }
                                        val mostPlayedType =
                                            statistics.typePlays.maxByOrNull { entry -> entry.value }
                                        val mostWinsGame =
                                            statistics.gameWins.maxByOrNull { entry -> entry.value }
                                        val mostWinsType =
                                            statistics.typeWins.maxByOrNull { entry -> entry.value }
                                        val mostPlayedGameOutput =
                                            mostPlayedGame?.let { "${mostPlayedGame.value} (${mostPlayedGame.key})" }
                                                ?: "0 (None)"
                                        val mostPlayedTypeOutput =
                                            mostPlayedType?.let { "${mostPlayedType.value} (${mostPlayedType.key})" }
                                                ?: "0 (None)"
                                        val mostWinsGameOutput =
                                            mostWinsGame?.let { "${mostWinsGame.value} (${mostWinsGame.key})" }
                                                ?: "0 (None)"
                                        val mostWinsTypeOutput =
                                            mostWinsType?.let { "${mostWinsType.value} (${mostWinsType.key})" }
                                                ?: "0 (None)"
                                        // The division is floating point because totalPlays is
                                        // converted to Double. For example, 3 wins in 4 plays
                                        // gives 0.75 before format(2). With zero plays the result
                                        // is NaN, or Infinity when wins is positive, rather than
                                        // an exception.
                                        val winRate =
                                            (statistics.wins / statistics.totalPlays.toDouble()).format(2)
                                        // Unlike NEXT_EVENT above, STATS_MESSAGE is passed through
                                        // parseString() before the placeholders are filled in.
                                        val output = STATS_MESSAGE.parseString().placeholders(
                                            "player" to player.name,
                                            "wins" to statistics.wins.toString(),
                                            "total_plays" to statistics.totalPlays.toString(),
                                            "win_rate" to winRate.toString(),
                                            "most_played_game" to mostPlayedGameOutput,
                                            "most_played_type" to mostPlayedTypeOutput,
                                            "most_wins_game" to mostWinsGameOutput,
                                            "most_wins_type" to mostWinsTypeOutput,
                                        )
                                        messagingService.sendMessage(output, commandUser)
                                    }
                                        ?: run {
                                            messagingService.sendMessage(
                                                "Player $playerName not found in the database.",
                                                commandUser
                                            )
                                        }
                                }
                            }

                            // Both add and remove call addVictory. Remove only flips the sign, so
                            // /event stats remove Steve parkour 2 calls addVictory(uuid,
                            // MinigameId("parkour"), -2).
                            operation in operations -> {

                                args.getOrNull(3)?.let {
                                    args.getOrNull(4)?.let {
                                        try {
                                            // The amount is parsed before the player lookup. A
                                            // non-integer amount is reported through the
                                            // NumberFormatException handler even if the player is
                                            // offline.
                                            var victories = args[4].toInt()
                                            if (operation == "remove")
                                                victories *= -1
                                            val gameId = MinigameId(args[3])
                                            // This lookup also uses Bukkit.getPlayerExact, so
                                            // statistics can be changed only for players who are
                                            // online under that exact name.
                                            Bukkit.getPlayerExact(playerName)?.let {
                                                playerStatisticsRepository.addVictory(
                                                    it.uniqueId,
                                                    gameId,
                                                    victories
                                                )
                                            } ?: run {
                                                messagingService.sendMessage(
                                                    "Player $playerName not found.",
                                                    commandUser
                                                )
                                            }
                                        } catch (e: NumberFormatException) {
                                            messagingService.sendMessage(
                                                "usage: /event <add|remove> <player-name> <game-name> <amount> |Use an integer for the amount.",
                                                commandUser
                                            )
                                        }

                                    } ?: run {
                                        messagingService.sendMessage(
                                            "usage: /event <add|remove> <player-name> <game-name> <amount>",
                                            commandUser
                                        )
                                    }
                                } ?: run {
                                    messagingService.sendMessage(
                                        "usage: /event <add|remove> <player-name> <game-name> <amount>",
                                        commandUser
                                    )
                                }

                            }
                        }
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "forcestart" -> {
                // This branch checks the "surfevents.admin" permission directly rather than
                // calling requireAdmin, and returns false on denial or a missing name.
                if (!commandUser.hasPermission("surfevents.admin")){
                    commandUser.sendMessage(NO_PERMISSION)
                    return false
                }
                args.getOrNull(1)?.let {
                    // The start use case receives only the game id, not the sender, so this branch
                    // itself sends no confirmation.
                    startMinigameUseCase.invoke(MinigameId(it))
                    return true
                }?: run{
                    commandUser.sendMessage("usage: /event forcestart <game-name>")
                    return false
                }
            }

            "forcewin" -> {
                // The argument layout is args[1] game, args[2] "solo", "player" or "duo", then one
                // or two player names in args[3] and args[4]. The game must be running, meaning
                // getGameRunning is non-null, before any player is resolved.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val msg = "usage: /event forcewin <game> <solo|duo> <player> <player2>"
                        val gameName = args.getOrNull(1)
                        val intentTargetType = args.getOrNull(2)
                        if (gameName != null && intentTargetType != null) {
                            val game = minigameFactoryRepository.getGameRunning(MinigameId(gameName))
                            game?.let { runningGame ->
                                val intent = when (intentTargetType) {
                                    "solo", "player" -> {
                                        // Both "solo" and "player" build a SoloPlayer intent from
                                        // args[3]. A failed resolution yields null after
                                        // resolveParticipant has already sent its message.
                                        resolveParticipant(
                                            usage = msg,
                                            commandUser = commandUser,
                                            game = runningGame,
                                            name = args.getOrNull(3)
                                        )?.let {
                                            FinishMinigameIntent.SoloPlayer(
                                                it
                                            )
                                        }
                                    }

                                    "duo" -> {
                                        // Both players are resolved before the null check, so each
                                        // failure sends its own message. For example, forcewin
                                        // race duo A B with B offline resolves A, reports "Player
                                        // B is not online", and leaves the intent null.
                                        val player1 = resolveParticipant(
                                            usage = msg,
                                            commandUser = commandUser,
                                            game = runningGame,
                                            name = args.getOrNull(3)
                                        )
                                        val player2 = resolveParticipant(
                                            usage = msg,
                                            commandUser = commandUser,
                                            game = runningGame,
                                            name = args.getOrNull(4)
                                        )
                                        if (player1 != null && player2 != null)
                                            FinishMinigameIntent.DuoPlayers(
                                                player1,
                                                player2
                                            )
                                        else null
                                    }

                                    else -> {
                                        // An unknown target type is reported and the lambda
                                        // returns immediately, so the intent handling below is
                                        // never reached.
                                        messagingService.sendMessage(
                                            "wrong intent type $intentTargetType. Try solo or duo",
                                            commandUser
                                        )
                                        return@requireAdmin
                                    }
                                }
                                // A null intent means a participant lookup already failed and was
                                // reported, so the game is not finished.
                                intent?.let {
                                    finishMinigameUseCase.invoke(it, MinigameId(gameName), commandUser)
                                }
                                return@requireAdmin
                            } ?: run {
                                messagingService.sendMessage(
                                    "Event $gameName is not running",
                                    commandUser
                                )
                                return@requireAdmin
                            }
                        } else {
                            commandUser.sendMessage(msg)
                        }
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }

            "forcejoin" -> {
                // "-all" targets every online player; any other value targets that player name.
                requireAdmin(
                    commandUser,
                    onAllowed = {
                        val playersParameter = args.getOrNull(1)
                        val eventName = args.getOrNull(2)
                        val target: ForceJoinTarget?
                        target = if (playersParameter == "-all")
                            ForceJoinTarget.AllOnline
                        else if (playersParameter != null)
                            ForceJoinTarget.Player(playersParameter)
                        else
                            null
                        if (eventName == null) {
                            // A null target cannot reach the use case. If args[1] is missing then
                            // args[2] is missing too, so eventName is null and this return runs
                            // first.
                            commandUser.sendMessage("usage: /event forcejoin <player-name> <game-name>")
                            return@requireAdmin
                        }
                        forceJoinMinigameUseCase.invoke(target, commandUser, MinigameId(eventName))
                    },
                    onDenied = {
                        messagingService.sendMessage(NO_PERMISSION, commandUser)
                    })
                return true
            }
        }
        // This line is reached only when args[0] matches no branch above, since every matched
        // branch returns.
        messagingService.sendMessage("Invalid argument for /event command.", commandUser)
        return true
    }
}
