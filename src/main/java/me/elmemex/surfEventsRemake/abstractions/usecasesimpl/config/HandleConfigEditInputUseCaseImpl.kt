/*
 * Routes each chat line from a player with an open config edit session to the handling for that
 * session's configType. List types collect entries in the session's currentList over many messages
 * until "done" passes them to the update use case. Single-value, location and kit types write once
 * and return to a menu. The session repository is the shared state: StartConfigEditModeUseCaseImpl
 * creates the entry, this class reads and changes it, and it is dropped on cancel, on completion,
 * or inside the update use case itself, after which canHandle returns false.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config

import kotlin.math.floor
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.managers.ItemManager
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.config.HandleConfigEditInputUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.config.UpdateConfigValueUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.centerLocation
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toStringLocation
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.file.FileFactory
import me.elmemex.surfEventsRemake.lite.bukkit.utils.JsonParser
import me.elmemex.surfEventsRemake.lite.bukkit.utils.format

class HandleConfigEditInputUseCaseImpl : HandleConfigEditInputUseCase {

    /**
     * Each collaborator is read from the shared container objects once, when the instance is
     * created.
     */
    private val sessionRepository: ConfigEditSessionRepository = Repositories.configEditSessionRepository
    private val updateConfigValueUseCase: UpdateConfigValueUseCase = UseCases.updateConfigValue
    private val openMenuUseCase: OpenMenuUseCase = UseCases.openMenuUseCase
    private val messagingService: MinigameMessagingService = Services.messagingService
    private val itemManager: ItemManager = Managers.itemManager
    private val fileFactory: FileFactory = Services.fileFactory
    private val logService: LoggerService = Services.loggerService
    private val jsonParser: JsonParser = Adapters.jsonParser

    /**
     * True exactly when a session is stored for the player's uuid; invoke repeats the lookup and
     * returns quietly if the session is gone by then.
     */
    override fun canHandle(player: PlayerEntity): Boolean = sessionRepository.get(player.uuid) != null

    override fun invoke(player: PlayerEntity, input: String, filePath: String) {
        val session = sessionRepository.get(player.uuid) ?: return
        // Every "§" character is removed before keyword matching and before the text is stored, so
        // the checks and list entries below all work on the stripped text.
        val parsedInput = input.replace("§", "")

        // Plain string list: any text other than cancel, done or clear is appended as an entry, so
        // those three words can never be stored as values.
        if (session.configType == "list") {
            when (parsedInput) {
                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    // Cancel discards the collected entries; nothing is written to the file.
                    sessionRepository.remove(player.uuid)
                    return
                }

                "done" -> {
                    val newList = session.currentList
                    // For configType "list" the update use case writes session.currentList and
                    // removes the session itself before the menu opens.
                    updateConfigValueUseCase(session.currentKey, newList, session.configName, player, filePath)
                    player.sendMessage("<green>List values updated!")
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }

                "clear" -> {
                    // Clear empties the list but keeps the session, so the player stays in list
                    // mode; nothing is reprinted because the list is now empty.
                    session.currentList.clear()
                    val message = "<aqua>- String list setup! \n" +
                            "<yellow>Add new values if you want.\n" +
                            "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                            "<yellow>Type <dark_red>clear <yellow>to clear all the values"
                    player.sendMessage(message)
                    player.sendMessage("&c&lCurrent Values:")
                    return
                }
            }
            session.currentList.add(parsedInput)
            val message = "<aqua>- String list setup! \n" +
                    "<yellow>Add new values if you want.\n" +
                    "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                    "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                    "<yellow>Type <dark_red>clear <yellow>to clear all the values"
            player.sendMessage(message)
            player.sendMessage("&c&lCurrent Values:")
            // The whole list is reprinted after each addition, each entry under a clickable [-]
            // whose command carries its zero-based position, e.g. the third entry shows
            // "/surfedition remove 2".
            session.currentList.forEachIndexed { index, item ->
                player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
                player.sendMessage(item)
            }
            return
        }

        // configName also serves as the fileName passed to the update use case in the branches
        // below.
        val fileName = session.configName


        // Location list: the typed text is only a trigger; any non-keyword message appends the
        // player's current position as serialized by toStringLocation, not the words typed.
        if (session.configType == "locations-list") {
            when (parsedInput) {
                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }

                "done" -> {
                    val newList = session.currentList
                    updateConfigValueUseCase(session.currentKey, newList, session.configName, player, filePath)
                    player.sendMessage("<green>Location list values updated!")
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    messagingService.sendMessage("<green>New location successfully updated!", player)
                    return
                }

                "clear" -> {
                    session.currentList.clear()
                    val message = "<aqua>- location list setup! \n" +
                            "<yellow>Add new locations if you want.\n" +
                            "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                            "<yellow>Type <dark_red>clear <yellow>to clear all the values"
                    player.sendMessage(message)
                    player.sendMessage("&c&lCurrent Locations:")
                    return
                }
            }
            // The position is taken at the moment the message is handled, so the player must stand
            // at the spot before typing.
            session.currentList.add(player.location.toStringLocation())
            val message = "<aqua>- Location list setup! \n" +
                    "<yellow>Add new values if you want.\n" +
                    "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                    "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                    "<yellow>Type <dark_red>clear <yellow>to clear all the values"
            player.sendMessage(message)
            player.sendMessage("&c&lCurrent Locations:")
            session.currentList.forEachIndexed { index, item ->
                player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the location bellow'>[-]</hover></red> </click>")
                player.sendMessage(item)
            }
            return

        }

        // Location pairs: each stored entry is "spawn;center", where spawn is "x,y,z,yaw,pitch"
        // and center is a whole-block position "x,y,z".
        if (session.configType == "location-pair-list") {

            // Second lookup in the same repository the sessionRepository field holds; only the
            // clear branch reads it.
            val editSection = Repositories.configEditSessionRepository.get(player.uuid)
            when (parsedInput) {
                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }

                "done" -> {
                    val newList = session.currentList
                    updateConfigValueUseCase(session.currentKey, newList, session.configName, player, filePath)
                    player.sendMessage("<green>Location pair list values updated!")
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    messagingService.sendMessage("<green>New location successfully updated!", player)
                    return
                }

                "clear" -> {
                    session.currentList.clear()
                    val message = "<aqua>- Location pair list setup! \n" +
                            "<yellow>Add new values if you want.\n" +
                            "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                            "<yellow>Type <dark_red>clear <yellow>to clear all the values"
                    player.sendMessage(message)
                    player.sendMessage("&c&lCurrent Location pairs:")
                    editSection?.currentList?.forEachIndexed { index, item ->
                        player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
                        player.sendMessage(item)
                    }
                    return
                }
            }

            // Pairs are built in two steps: first the spawn point, then the block center it belongs to.
            if (session.firstPairLocationList) {
                player.sendMessage("&e&lNow go to the &cCENTER &elocation for that spawn.")
                // The first capture keeps the spawn only in tempCurrentLocationPairString and adds
                // nothing to currentList, so "done" sent between the two steps saves the list
                // without that half-built pair.
                val loc = player.location
                val curLocSpawnString =
                    "${loc.x.format()},${loc.y},${loc.z.format()},${loc.yaw.format()},${loc.pitch.format()}"
                session.tempCurrentLocationPairString = curLocSpawnString
                session.firstPairLocationList = false
            } else {
                val loc = player.location.centerLocation()
                // Floors x, y and z to block coordinates.
                val curLocCenterLocation = "${floor(loc.x).toInt()},${floor(loc.y).toInt()},${floor(loc.z).toInt()}"
                Services.loggerService.testing("The original location is: ${loc.x},${loc.y},${loc.z}")
                Services.loggerService.testing("The modified location is: $curLocCenterLocation")
                // A center of (10.5, 64.0, -3.5) floors to "10,64,-4", since floor rounds
                // negatives down, giving an entry such as "<spawn>;10,64,-4".
                val finalValue = "${session.tempCurrentLocationPairString};${curLocCenterLocation}"
                session.currentList.add(finalValue)
                val message = "<aqua>- Location list setup! \n" +
                        "<yellow>Add new values if you want.\n" +
                        "<yellow>Type <white>done <yellow>on chat when you finish. \n" +
                        "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                        "<yellow>Type <dark_red>clear <yellow>to clear all the values"
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Location pairs:")
                session.currentList.forEachIndexed { index, item ->
                    player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the location bellow'>[-]</hover></red> </click>")
                    player.sendMessage(item)
                }
                // Setting the flag back makes the next message start a new pair with a fresh
                // spawn.
                session.firstPairLocationList = true

            }

            return

        }

        // Single location values: "done" passes the literal word as rawValue, but the update use
        // case ignores it for these types and reads the player's position at that moment. It also
        // removes the session, so this branch does not. Any other text is ignored and the session
        // stays open.
        if (session.configType == "location-player" || session.configType == "location-block") {
            when (parsedInput) {
                "done" -> {
                    updateConfigValueUseCase.invoke(session.currentKey, parsedInput, fileName, player, filePath)
                    messagingService.sendMessage("<green>New value successfully updated!", player)
                    openMenuUseCase(session.menuToReturn, player)
                    return
                }

                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }
            }

        } else if (session.configType.startsWith("team_kit")) {
            when (parsedInput) {
                "done" -> {
                    // The player's current inventory becomes the kit and is written as JSON
                    // directly through the file factory; the config YAML and the update use case
                    // are not involved.
                    val items = itemManager.serializeInventory(player)
                    val serialized = jsonParser.parseToJsonFromContent(items)
                    // The team name is the third underscore-separated part of currentKey, e.g.
                    // "team_kit_red" gives "red" and the file "games/<configName>/red_kit.json"; a
                    // key with fewer than three parts throws IndexOutOfBoundsException.
                    val teamName = session.currentKey.split("_")[2]
                    val filePath = "games/${session.configName}/${teamName}_kit.json"
                    fileFactory.saveSerializedContent(serialized, filePath)
                    messagingService.sendMessage("<green>Event kit updated for team <white>$teamName<green>!", player)
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }

                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }
            }
        } else if (session.configType == "kit") {
            when (parsedInput) {
                "done" -> {
                    val items = itemManager.serializeInventory(player)
                    val serialized = jsonParser.parseToJsonFromContent(items)
                    // One kit for the whole game, stored as items.json beside the game's config.
                    val filePath = "games/${session.configName}/items.json"
                    fileFactory.saveSerializedContent(serialized, filePath)
                    messagingService.sendMessage("<green>Event kit updated!", player)
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }

                "cancel" -> {
                    openMenuUseCase(session.menuToReturn, player)
                    sessionRepository.remove(player.uuid)
                    return
                }
            }

        } else {
            // Fallback for every other configType, such as number, string, boolean or unknown
            // ones: a single message sets a single value.
            if (parsedInput == "cancel") {
                // Cancel here reopens the game's edit section menu rather than
                // session.menuToReturn.
                player.openMenu(MenuId.EditSection(session.sectionType, MinigameId(session.configName)))
                sessionRepository.remove(player.uuid)
                return
            }
            val configName = session.configName
            Services.loggerService.testing("Config name is: $configName")
            // This local filePath shadows the parameter: "main_config" maps to the root
            // config.yml, any other name to games/<name>/config.yml, and the caller's filePath is
            // unused in this branch.
            val filePath = if (configName == "main_config") {
                "config.yml"
            } else {
                "games/$configName/config.yml"
            }
            // A conversion failure, such as "abc" for a number key, lands in the catch: the player
            // sees an error and no menu reopens. In every case finally drops the session, so a
            // failed edit must be started again.
            try {
                updateConfigValueUseCase.invoke(session.currentKey, parsedInput, fileName, player, filePath)
                messagingService.sendMessage("<green>New value successfully updated!", player)
            } catch (ex: Exception) {
                ex.printStackTrace()
                messagingService.sendMessage("<red>Error. Check your log file", player)
                logService.error(ex.message.toString())
                return
            } finally {
                sessionRepository.remove(player.uuid)
            }
            openMenuUseCase(session.menuToReturn, player)
            return

        }


    }
}
