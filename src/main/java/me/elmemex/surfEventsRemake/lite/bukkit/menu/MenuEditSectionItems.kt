/*
 * Builds the 54-slot inventory menu for editing one section of a minigame's config, and handles
 * clicks on that menu. buildMenuDefinition reads the game config and its description resource. For
 * TEAM_KIT it returns four fixed kit items. For other sections it turns each described key into a
 * lamp item whose lore shows the current value and whose metadata records a config type and the
 * bare key. It then adds navigation items on the bottom row. Clicks come back through onLeftClick,
 * which first dispatches on the config_type metadata and then on the item's material to return or
 * change page.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.config.ConfigSection
import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.config.PluginConfig
import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.usecases.config.StartConfigEditModeUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.config.UpdateConfigValueUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.sectionName

@Suppress("UNCHECKED_CAST")
class MenuEditSectionItems() {

    /**
     * Every collaborator is read from the global containers when an instance is constructed, so
     * those containers must be filled before this class is created.
     */
    private val configRepository: ConfigRepository = Repositories.configRepository
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService
    private val startConfigEditMode: StartConfigEditModeUseCase = UseCases.startEditionModeUseCase
    private val editSessionRepository: ConfigEditSessionRepository = Repositories.configEditSessionRepository
    private val updateConfigValue: UpdateConfigValueUseCase = UseCases.updateConfigValue
    private val menuRepository: MenuRepository = Repositories.menuRepository
    private val loggerService: LoggerService = Services.loggerService

    fun buildMenuDefinition(
        gameId: MinigameId,
        sectionType: SectionType,
        page: Int = 0
    ): MenuDefinition {
        // The minigame type is looked up before the null check, so that lookup runs even when the
        // config turns out to be missing.
        val gameConfig = configRepository.getConfig(gameId)
        val gameType =  minigameInfoService.getMinigameType(gameId)
        val descriptionResource = configRepository.getDescriptionFromResource(gameType)

        // A missing config or a missing description resource makes the whole menu impossible, so
        // this throws IllegalStateException rather than returning an empty menu.
        if (gameConfig == null || descriptionResource == null) {
            throw IllegalStateException("Unable to build menu for ${gameId.value}.")
        }

        // TEAM_KIT ignores the page argument and always yields the same four kit items; every
        // other section is paged through getItems.
        val items = if(sectionType == SectionType.TEAM_KIT)
            teamKitItems()
        else
            getItems(page, gameConfig, descriptionResource, sectionType)
        val fix = fixedItems()

        // The click handler closes over sectionType and gameId, so each built definition edits
        // only its own section; the third click argument is ignored.
        return MenuDefinition(
            menuId = MenuId.EditSection(sectionType, gameId),
            items = items,
            fixedItems = fix,
            size = 54,
            page = page,
            onLeftClick = { menuItem, player, _ ->
                onLeftClick(
                    menuItem = menuItem,
                    player = player,
                    sectionType = sectionType,
                    gameId = gameId
                )
            }
        )
    }

    private fun getItems(
        page: Int,
        config: MinigameConfig,
        descriptions: PluginConfig,
        sectionType: SectionType
    ) : Map<Int, MenuItemEntity> {
        // A section missing from the config or from the descriptions becomes an empty map. No
        // descriptions means page 0 slices an empty range and shows no items.
        val sectionContent: ConfigSection? = config.getSection(sectionType.sectionName())
        val sectionDescription: ConfigSection? = descriptions.getSection(sectionType.sectionName())

        val mappedContent: Map<String, Any?> = sectionContent?.keyValueMap() ?: mapOf()
        val mappedDescription: Map<String, Any?> = sectionDescription?.keyValueMap() ?: mapOf()
        // Both raw maps are written through the logger's testing channel each time a page is
        // built.
        loggerService.testing(mappedContent.toString())
        loggerService.testing(mappedDescription.toString())

        // 45 entries per page; the bottom row of the 54-slot menu holds the navigation items
        val startIndex = page * 45
        // The end is capped by the description count, not the config count, because the
        // description file decides which keys appear; each key then meets its value by name, in
        // whatever order and number the config lists them.
        // Example: 50 descriptions on page 1 gives startIndex 45, endIndex 50, so 5 items.
        val endIndex = (startIndex + 45).coerceAtMost(mappedDescription.size)

        // subList throws when startIndex passes the list size, so a page past the last
        // description fails here rather than returning an empty page.
        val descriptionContent: Map<String, Any?> = mappedDescription
            .map { it.key to it.value }
            .subList(startIndex, endIndex).associate { it.first to it.second }

        val items = mutableMapOf<Int, MenuItemEntity>()

        // The index restarts at 0 for each page slice, so the items of every page occupy slots 0
        // to 44, and page 1's first entry also lands in slot 0.
        descriptionContent.entries.withIndex().forEach {  pair ->
            val index = pair.index
            val key = pair.value.key
            val desc = pair.value.value

            val lore = mutableListOf<String>()
            // Only a list description becomes lore lines; a description of any other shape adds
            // nothing above the current value header.
            if (desc is List<*>) {
                lore.addAll(desc.map { line ->  line.toString() })
            }

            lore.add("&c&lCurrent Value:")

            // A described key with no value in the config shows one empty line and, being a
            // String, gets the config type "string".
            val value = mappedContent[key] ?: ""
            val content = getCurrentValueDisplay(value)
            lore.addAll(content)

            // config_type decides which branch onLeftClick takes. config_key stores the key
            // without its section prefix; onLeftClick adds the section name back.
            items[index] = MenuItemEntity(
                displayName = key,
                lore = lore,
                type = "REDSTONE_LAMP",
                metaData = mapOf(
                    "config_type" to getCurrentValueConfigType(value, sectionType, key),
                    "config_key" to key
                )
            )
        }

        return items
    }

    /**
     * Slots 0 to 3 alternate setup and check for red, then blue. kit_id feeds both the edit
     * session key in the team_kit branch and the kit file name in the check_kit branch.
     */
    private fun teamKitItems(): Map<Int, MenuItemEntity> {
        val items = mutableMapOf<Int, MenuItemEntity>()
        items[0] = MenuItemEntity(
            displayName = "&cSetup red team kit",
            lore = listOf(),
            type = "CHEST",
            metaData = mapOf(
                "config_type" to "team_kit",
                "kit_id" to "red"
            )
        )

        items[1] = MenuItemEntity(
            displayName = "&fCheck red team kit",
            lore = listOf(),
            type = "ENDER_EYE",
            metaData = mapOf(
                "config_type" to "check_kit",
                "kit_id" to "red"
            )
        )

        items[2] = MenuItemEntity(
            displayName = "&9Setup blue team kit",
            lore = listOf(),
            type = "CHEST",
            metaData = mapOf(
                "config_type" to "team_kit",
                "kit_id" to "blue"
            )
        )

        items[3] = MenuItemEntity(
            displayName = "&fCheck blue team kit",
            lore = listOf(),
            type = "ENDER_EYE",
            metaData = mapOf(
                "config_type" to "check_kit",
                "kit_id" to "blue"
            )
        )
        return items
    }

    /**
     * All three navigation items sit on the bottom row (slots 45, 49, 53). The Return item also
     * carries page_type "previous", but onLeftClick matches its RED_WOOL material first, so it
     * never pages back.
     */
    private fun fixedItems(): Map<Int, MenuItemEntity> {
        val items = mutableMapOf<Int, MenuItemEntity>()
        items[49] = MenuItemEntity(displayName = "&4Return", lore = listOf(), type = "RED_WOOL", metaData = mapOf("page_type" to "previous"))
        items[53] = MenuItemEntity(displayName = "Next-Page", lore = listOf(), type = "ARROW", metaData = mapOf("page_type" to "next"))
        items[45] = MenuItemEntity(displayName = "Previous-Page", lore = listOf(), type = "ARROW", metaData = mapOf("page_type" to "previous"))
        return items
    }

    /**
     * Turns a config value into lore lines. For example, a map {x=1, y=64} becomes "|&bx &e-> &f1"
     * and "|&by &e-> &f64", a list gives one line per element, and a scalar gives one line. A null
     * would print as "null", but getItems never passes one.
     */
    private fun getCurrentValueDisplay(value: Any?): List<String> {
        when (value) {
            is Map<*, *> -> {
                return value.map { (k, v) ->
                    "|&b$k &e-> &f$v"
                }
            }

            is Number -> {
                return listOf(value.toString())
            }

            is Boolean -> {
                return listOf(value.toString())
            }

            is List<*> ->{
                val returnList = mutableListOf<String>()
                value.forEach {
                    returnList.add(it.toString())
                }
                return returnList
            }

            else -> {
                return listOf(value.toString())
            }
        }
    }

    /**
     * Classifies a value by its runtime type into the edit mode onLeftClick will use. Anything
     * that is not a map, number, boolean or list, including strings, falls to "string".
     */
    private fun getCurrentValueConfigType(value: Any?, sectionType: SectionType, keyName: String): String {
        when (value) {
            is Map<*, *> -> {
                // A map counts as a player location only when it has both yaw and pitch. For
                // example, keys x, y, z, yaw, pitch give "location-player", while x, y, z alone
                // give "location-block".
                return if(value.keys.contains("yaw") && value.keys.contains("pitch") ) {
                    "location-player"
                } else {
                    "location-block"
                }
            }

            is Number -> {
                return "number"
            }

            is Boolean -> {
                return "boolean"
            }

            is List<*> ->{
                return when {
                    // The first matching case wins, so build-arenas must be tested before the
                    // general LOCATIONS rule, or it would be classed as "locations-list".
                    sectionType == SectionType.LOCATIONS && keyName == "build-arenas" -> "location-pair-list"

                    sectionType == SectionType.LOCATIONS -> "locations-list"

                    sectionType == SectionType.FINISHING_PHASE && keyName == "firework-locations" -> "locations-list"

                    else -> "list"
                }
            }

            else -> {
                return "string"
            }
        }
    }

    /**
     * First runs the branch for the item's config_type, then checks the item's material for Return
     * or page arrows. An item can only match both parts if it has a config_type and is RED_WOOL or
     * ARROW, which none of the items built here are.
     */
    private fun onLeftClick(menuItem: MenuItemEntity, player: PlayerEntity, sectionType: SectionType, gameId: MinigameId){
        // Navigation items carry no config_type, so this is null for them, the dispatch below does
        // nothing, and control falls through to the material checks.
        val itemConfigType = menuItem.metaData["config_type"] as String?
        val config = configRepository.getConfig(gameId)
        // The full config path joins the section name and the item's key. For example, config_key
        // "lobby" gives "<sectionName>.lobby"; the branches below pass it to the edit session.
        val key = "${sectionType.sectionName()}.${menuItem.metaData["config_key"]}"

        when(itemConfigType) {

            "team_kit" -> {
                // The kit id is appended to the path, giving "<key>_red" or "<key>_blue". The
                // session is started under SectionType.STARTING_KIT with edit type "team_kit",
                // whatever section this menu shows.
                val customKey = "${key}_${menuItem.metaData["kit_id"]}"
                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    SectionType.STARTING_KIT,
                    minigameInfoService.getMinigameType(gameId),
                    "team_kit",
                    customKey
                )
                player.closeInventory()
                val message = "<aqua>- Game Kit setup! \n" +
                        "<yellow>Get the inventory you want to set for this" +
                        " event.\n<yellow>Type <white>done <yellow>on chat when you finish. " +
                        "\n<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                player.sendMessage(message)
            }

            "location-player" -> {

                val message = "<aqua>- Location Setup: \n" +
                        "<yellow>Go to the desired location to change this " +
                        "new location and type <white>done <yellow>on chat. " +
                        "\n<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                player.sendMessage(message)

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key,
                )
                player.closeInventory()
            }

            "location-block" -> {
                val message = "<aqua>- Location Setup: \n" +
                        "<yellow>Go to the desired location to change this " +
                        "new location and type <white>done <yellow>on chat. " +
                        "\n<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                player.sendMessage(message)

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key
                )
                player.closeInventory()
            }

            "number" -> {
                // The current number is read only so it can be shown to the player; the new value
                // itself arrives through the edit session started below.
                val currentValue: Double? = config?.getDouble("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}")

                val message = "<aqua>- Value Setup: \n" +
                        "<yellow>Write on chat the new value for this number: <white> " +
                        "\n<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Value: &r&f$currentValue")

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key
                )
                player.closeInventory()
            }

            "boolean" -> {
                // With no config loaded the current value counts as false, so the toggle below
                // writes true.
                val currentValue: Boolean = config?.getBoolean("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}") ?: false

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "boolean",
                    key
                )

                // Booleans are not typed in chat; the inverted value is written straight away to
                // games/<id>/config.yml under the full key.
                updateConfigValue(key, !currentValue, gameId.value, player, "games/${gameId.value}/config.yml")

                player.sendMessage("<green>Value updated!")

                // The page is taken from the open menu so the redraw stays on the page the player
                // was viewing; with no open menu it redraws page 0.
                val page: Int = menuRepository.getOpenMenu(player)?.page ?: 0

                // The config is fetched again after the update so the redrawn lore shows the new
                // value; the !! assertions throw if the config or description has vanished.
                val gameConfig = configRepository.getConfig(gameId)!!


                val gameType =  minigameInfoService.getMinigameType(gameId)
                val descriptionResource = configRepository.getDescriptionFromResource(gameType)!!

                val newItems = getItems(
                    page = page,
                    config = gameConfig,
                    descriptions = descriptionResource,
                    sectionType = sectionType
                )
                // Unlike the other branches, this one keeps the inventory open and replaces its
                // items in place.
                player.updateCurrentMenu(newItems)
            }

            "string" -> {
                val currentValue: String? = config?.getString("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}")

                val message = "<aqua>- Message Setup: \n" +
                        "<yellow>Write on chat the new value for this string: <white> " +
                        "\n<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Value: &r&f$currentValue")

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key
                )
                player.closeInventory()
            }

            "list" -> {
                // The stored list becomes the starting contents of the edit session, and a missing
                // list starts the session empty.
                val currentList: List<String>? = config?.getStringList("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}")

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key,
                    currentList ?: listOf()
                )
                player.closeInventory()
                val message = "<aqua>- String list setup! " +
                        "\n<yellow>Add new values if you want.\n<yellow>Type <white>done <yellow>on chat " +
                        "when you finish. \n<yellow>Type <red>cancel <yellow>in chat to cancel the setup." +
                        "\n<yellow>Type <dark_red>clear <yellow>to clear all the values"
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Values:")
                // The session is read only after startConfigEditMode has run; if none is found, no
                // entries are listed.
                val session = editSessionRepository.get(player.uuid)
                session?.currentList?.forEachIndexed { index, item ->
                    player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
                    player.sendMessage(item)
                }
            }

            "location-pair-list" -> {
                val currentList: List<String>? = config?.getStringList("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}")

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key,
                    currentList ?: listOf()
                )
                player.closeInventory()
                val message = "<aqua>- Location pair list setup! " +
                        "\n<yellow>Add new values if you want.\n<yellow>Type <white>done <yellow>on chat " +
                        "when you finish. \n<yellow>Type <red>cancel <yellow>in chat to cancel the setup." +
                        "\n<yellow>Type <dark_red>clear <yellow>to clear all the values"
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Location pairs:")
                val session = editSessionRepository.get(player.uuid)
                // Listed the same way as the string list: a remove link carrying the entry's
                // index, followed by the entry itself.
                session?.currentList?.forEachIndexed { index, item ->
                    player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
                    player.sendMessage(item)
                }
            }

            "locations-list" -> {
                val currentList: List<String>? = config?.getStringList("${sectionType.sectionName()}.${menuItem.metaData["config_key"] ?: "config_key"}")

                startConfigEditMode(
                    player,
                    gameId,
                    MenuId.EditSection(sectionType, gameId),
                    sectionType,
                    minigameInfoService.getMinigameType(gameId),
                    itemConfigType ?: "string",
                    key,
                    currentList ?: listOf()
                )
                player.closeInventory()
                val message = "<aqua>- Location list setup! " +
                        "\n<yellow>Add new values if you want.\n<yellow>Type <white>done <yellow>on chat " +
                        "when you finish. \n<yellow>Type <red>cancel <yellow>in chat to cancel the setup." +
                        "\n<yellow>Type <dark_red>clear <yellow>to clear all the values"
                player.sendMessage(message)
                player.sendMessage("&c&lCurrent Locations:")
                val session = editSessionRepository.get(player.uuid)
                // Same listing as the other list branches, so every index in the remove commands
                // matches the session's list order.
                session?.currentList?.forEachIndexed { index, item ->
                    player.sendMessage("<click:run_command:'/surfedition remove $index'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
                    player.sendMessage(item)
                }
            }

            "check_kit" -> {
                // When the player has no Bukkit counterpart, inventory is null, the emptiness test
                // below is false, and the preview continues.
                val inventory = player.toBukkit()?.inventory
                if (inventory?.isEmpty == false) {
                    player.sendMessage("<red>Your inventory must be empty to preview the kit.")
                    return
                }

                val kitId = menuItem.metaData["kit_id"] as String?
                val filePath = "games/${gameId.value}/${kitId}_kit.json"
                val itemManager = Managers.itemManager
                val items = itemManager.loadKitItems(filePath)

                player.closeInventory()
                val message = "<aqua>Kit Preview: \n" +
                        "<yellow>This is the current kit setup." +
                        "\nIf you wan't to change it, just setup it again."
                player.sendMessage(message)
                itemManager.giveItems(player, items)
            }



            else -> {}
        }

        // Navigation is recognised by material rather than by metadata. Lamps, chests and ender
        // eyes match neither check, so their clicks end here.
        if (menuItem.type == "RED_WOOL" ) {
            player.closeInventory()
            // The Return item leaves this section and opens the event edit menu for the same game.
            player.openMenu(MenuId.EventEdit(gameId = gameId))
        }

        else if (menuItem.type == "ARROW") {

            val navigationItemType = menuItem.metaData["page_type"] as String?
            val currentMenu = menuRepository.getOpenMenu(player)
            val currentPage: Int? = currentMenu?.page

            if (navigationItemType == "previous" ){
                // Page 0 has nothing before it. A null page, meaning no open menu, is not 0, so it
                // falls through and rebuilds page 0.
                if(currentPage == 0){
                    return
                }
                val descriptionResource = configRepository.getDescriptionFromResource(minigameInfoService.getMinigameType(gameId)) ?: return
                // This uses the config read at the start of the click, so a game with no config
                // ignores the arrow.
                if (config != null) {
                    player.updateCurrentMenu(
                        getItems(
                            page = currentPage?.minus(1) ?: 0,
                            config = config,
                            descriptions = descriptionResource,
                            sectionType = sectionType
                        )
                    )
                }
            }

            else if (navigationItemType == "next" ){
                // With no open menu there is nothing to count, so the click is ignored.
                val itemsAmount: Int = currentMenu?.items?.size ?: return
                // Example: on page 0 of a 54-slot menu the threshold is 1 * 54 - 9 = 45; the next
                // page is built only when the open menu holds more items than that.
                val lastIndexItem: Int = (currentPage?.plus(1)?.times(currentMenu.size))?.minus(9) ?: return

                if (itemsAmount > lastIndexItem) {
                    val descriptionResource =
                        configRepository.getDescriptionFromResource(minigameInfoService.getMinigameType(gameId)) ?: return
                    if (config != null) {
                        // The next page is built from the same click-time config and the freshly
                        // read descriptions, with the page number one past the open one.
                        player.updateCurrentMenu(
                            getItems(
                                page = currentPage?.plus(1) ?: 1,
                                config = config,
                                descriptions = descriptionResource,
                                sectionType = sectionType
                            )
                        )
                    }
                }

            }

        }
    }
}
