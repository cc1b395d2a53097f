/*
 * Builds the editing menu for one section of the main config and handles clicks on it.
 * buildMenuDefinition reads the section's values from the main config and its descriptions from
 * the bundled config resource. It turns each key into a lamp item through getItems and
 * renderValue, which tag the item with its key and a config type, and adds a Return wool. Clicks
 * go to onClick: arrows page the open menu, and the wool reopens the event edit menu. Other items
 * branch on the stored config type, either toggling a boolean at once or prompting in chat and
 * starting edition mode.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.config.keyValueMapSection
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.sectionName
import org.bukkit.configuration.ConfigurationSection

class MainConfigSectionItems {
    /**
     * Collaborators are taken from the shared containers once, when the instance is built.
     */
    private val menuManager = Managers.menuManager
    private val openMenuUseCase = UseCases.openMenuUseCase
    private val menuRepository = Repositories.menuRepository
    private val updateMenuUseCase = UseCases.updateMenuUseCase
    private val configRepository = Repositories.configRepository
    private val startEditionModeUseCase = UseCases.startEditionModeUseCase
    private val loggerService = Services.loggerService

    /**
     * The value map and the description map are read once here and captured by the click lambda,
     * so paging later rebuilds items from these captured maps without rereading the config.
     */
    fun buildMenuDefinition(sectionType: SectionType): MenuDefinition {
        loggerService.testing("Building menu for $sectionType")
        val configFileName = "config"
        val configSectionName = sectionType.sectionName()
        // The !! throws if the main config has no section with this name.
        val keyValueMap = configRepository.getMainConfig().getConfigurationSection(configSectionName)!!.keyValueMap()
        // The description lookup throws if the bundled resource or its matching section is
        // missing.
        val descriptions = configRepository.getDescriptionFromResource(configFileName)?.getSection(configSectionName)!!.keyValueMap().apply { loggerService.testing(" Descriptions has ${size} elements") }
        val items = getItems(keyValueMap, descriptions)
        val fixedItems : MutableMap<Int, MenuItemEntity> = mutableMapOf()
        // The Return item sits in slot 49, outside the 45 content slots per page that onClick
        // pages through.
        fixedItems[49] = MenuItemEntity("Return", emptyList(), "RED_WOOL")
        // The fixed "main_config" id stands in for a minigame id, both in this menu id and in the
        // gameId passed to onClick.
        val menuId = MenuId.EditSection(sectionType, MinigameId("main_config"))
        return MenuDefinition(
            menuId,
            items,
            fixedItems,
            onLeftClick = { item, player, _ ->
                onClick(item, player, configFileName, menuId, MinigameId("main_config"), sectionType, keyValueMap, descriptions)
            }
        )
    }

    private fun onClick(
        item: MenuItemEntity,
        player: PlayerEntity,
        configFileName: String,
        menuId: MenuId,
        gameId: MinigameId,
        sectionType: SectionType,
        keyValueMap: Map<String, *>,
        descriptions: Map<String, *>
    ) {
        loggerService.testing("OnClick triggered:")
        loggerService.testing(item.type)
        // Arrow items page through the open menu, using the page_type metadata and the page stored
        // on the open menu record.
        if (item.type == "ARROW") {
            val maxItemsPerSite = 45
            val currentPage = menuRepository.getOpenMenu(player)?.page ?: 0
            // A missing or unknown page_type leaves the page unchanged, so the check below returns
            // without doing anything.
            val tempPage = when(item.metaData["page_type"] as String?) {
                "next" -> currentPage + 1
                "previous" -> currentPage - 1
                else -> currentPage
            }
            if (currentPage == tempPage) {
                return
            }
            if (tempPage < 0) {
                return
            }
            // This stops paging past the last item. With 100 items, page 2 starts at 90 and is
            // allowed, but page 3 would start at 135 and is refused. With exactly 45 items, page 1
            // starts at 45 and is refused.
            if (tempPage * maxItemsPerSite >= (menuRepository.getOpenMenu(player)?.items?.size ?: 0)) {
                return
            }
            // The items are rebuilt from the captured maps first, and only then is the new page
            // stored on the open menu.
            updateMenuUseCase.invoke(player, getItems(keyValueMap, descriptions), true)
            menuRepository.getOpenMenu(player)?.page = tempPage
            return
        }
        // The red wool is the Return item added in slot 49.
        if (item.type == "RED_WOOL") {
            loggerService.testing("Returning to previous menu")
            menuManager.closePlayerInventory(player)
            openMenuUseCase.invoke(MenuId.EventEdit(gameId), player)
            return
        }
        val configSectionName = sectionType.sectionName()
        // The key is the section name joined to the item's config_key, so section "a" and key "b"
        // give "a.b".
        val configKey = "${configSectionName}.${item.metaData["config_key"]}"
        val configType = (item.metaData["config_type"] as String?)
        // This branches on the type tag that renderValue stored. Any other type ends the click
        // with no effect.
        when (configType) {
            "string" -> {
                val currentValue = Repositories.configRepository.getMainConfig().getString("${configSectionName}.${item.metaData["config_key"] as String? ?: "config_key"}")
                player.sendMessage(
                    "<aqua>- Message Setup: \n" +
                            "<yellow>Write on chat the new value for this string: <white> \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                )
                player.sendMessage("&c&lCurrent Value: &r&f$currentValue")
            }
            "boolean" -> {
                // A boolean toggles at once: it reads the current value, starts edition mode,
                // writes the negated value and reopens this menu. The return skips the shared
                // chat-prompt tail below.
                val currentValue = Repositories.configRepository.getMainConfig().getBoolean("${configSectionName}.${item.metaData["config_key"] as String? ?: "config_key"}")
                UseCases.startEditionModeUseCase.invoke(player, gameId, MenuId.EditSection(sectionType, gameId), sectionType, "main_config", item.metaData["config_type"] as String? ?: "boolean", configKey)
                UseCases.updateConfigValue.invoke(configKey, !currentValue, "config.yml",  player, "config.yml")
                player.sendMessage("<green>Value updated!")
                player.closeInventory()
                player.openMenu(MenuId.EditSection(sectionType, MinigameId("main_config")))
                return
            }
            "list" -> {
                val currentList = Repositories.configRepository.getMainConfig().getStringList("${configSectionName}.${item.metaData["config_key"] as String? ?: "config_key"}")
                var tempMessage = "<aqua>- List setup! \n<yellow>Add new values if you want.\n<yellow>Type <white>done <yellow>on chat when you finish. \n<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                        "<yellow>Type <dark_red>clear <yellow>to clear all the values\n" +
                        "<aqua>The current values are:"
                // Each entry gets a clickable [-] that runs the remove command with its zero-based
                // index, so the third entry runs "remove 2".
                for (message in currentList.withIndex()) {
                    tempMessage += "\n<click:run_command:'/surfedition remove ${message.index}'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click> ${message.value}"
                }
                player.sendMessage(tempMessage)
            }
            "number" -> {
                // The number is read as a string only so it can be shown. The message also prints
                // the value held in the captured map.
                val currentValue = Repositories.configRepository.getMainConfig().getString("${configSectionName}.${item.metaData["config_key"] as String? ?: "config_key"}")
                player.sendMessage(
                    "<aqua>- Value Setup: \n" +
                            "<yellow>Write on chat the new value for this number: <white> \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup.\n" +
                            "<aqua>\n" +
                            "The current values is: ${keyValueMap[item.metaData["config_key"]]}"
                )
                player.sendMessage("&c&lCurrent Value: &r&f$currentValue")
            }
            "location-player" -> {
                player.sendMessage(
                    "<aqua>- Location Setup: \n" +
                    "<yellow>Go to the desired location to change this new location and type <white>done <yellow>on chat. \n" +
                    "<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                )
            }
            "location-block" -> {
                player.sendMessage(
                    "<aqua>- Location Setup: \n" +
                            "<yellow>Go to the desired location to change this new location and type <white>done <yellow>on chat. \n" +
                            "<yellow>Type <red>cancel <yellow>in chat to cancel the setup."
                )
            }
            else -> return
        }
        // For string, list, number and location types, edition mode starts only after the prompt
        // is sent, and then the inventory closes so chat input can be read; a list starts from its
        // current values, as the printed [-] indexes expect.
        startEditionModeUseCase.invoke(player, gameId, menuId, sectionType, configFileName, item.metaData["config_type"] as String? ?: "string", configKey, Repositories.configRepository.getMainConfig().getStringList(configKey))
        menuManager.closePlayerInventory(player)
    }

    /**
     * Only the direct keys of the section are read (getKeys(false)), in the order getKeys returns
     * them. A nested section becomes a map of its own entries with every value turned into a
     * string. The final !! throws if any key has a null value.
     */
    private fun ConfigurationSection.keyValueMap() =
        this.getKeys(false)
            .map {
                it to if ( this.get(it) is ConfigurationSection) {
                    // Nested sections are flattened to their string values
                    val sectionMap = mutableMapOf<String, String>()
                    (this.get(it) as ConfigurationSection).keyValueMapSection().forEach { (k, v) ->
                        sectionMap[k] = v.toString()
                    }
                    sectionMap
                }else {
                    this.get(it)
                }
            }
            .associate { it.first to it.second!! }

    /**
     * This returns the lore lines and the config type tag that onClick later branches on. Lists
     * are checked before maps. A map is always treated as a location: with a yaw or pitch key, as
     * in {x, y, z, yaw, pitch}, it is a player location, and {x, y, z} is a block location.
     */
    private fun renderValue(value: Any?): Pair<List<String>, String> {
        return when (value) {
            is List<*> ->
                value.map { "- $it" } to "list"

            is Map<*, *> -> {
                val lore = mutableListOf<String>()
                val isPlayerLocation = value.containsKey("yaw") || value.containsKey("pitch")
                for ((subKey, subValue) in value) {
                    // Each entry of the map becomes one lore line in the form "key: value".
                    lore += "&b$subKey:&r $subValue"
                }
                lore to if (isPlayerLocation) "location-player" else "location-block"
            }

            is Boolean ->
                listOf(value.toString()) to "boolean"

            is Number ->
                listOf(value.toString()) to "number"

            else ->
                listOf(value.toString()) to "string"
        }
    }
    /**
     * Every key gets an item in slots that start at 0 and follow the order of the value map. All
     * items are returned on each call, and the menu itself applies paging.
     */
    private fun getItems(
        keyValueMap: Map<String, *>,
        descriptions: Map<String, *>
    ): Map<Int, MenuItemEntity> {
        var slot = 0
        // Every description value is cast to a list, so a description that isn't a list throws
        // here.
        val desc = descriptions.map { (key, value) -> key to value as List<*> }.associate { it.first to it.second }
        return buildMap {
            for ((key, value) in keyValueMap) {
                val lore = mutableListOf<String>()
                // A key with no description gets a single placeholder line instead.
                desc[key]?.forEach { lore += it.toString() } ?: run {
                    lore += "&cNo description available."
                }

                lore += "&aCurrent value:"

                val (valueLore, configType) = renderValue(value)
                lore += valueLore

                // The slot++ puts the first key in slot 0. The metadata carries the key and type
                // that onClick reads back.
                put(
                    slot++,
                    MenuItemEntity(
                        "&5&l$key",
                        lore,
                        "REDSTONE_LAMP",
                        metaData = mapOf(
                            "config_key" to key,
                            "config_type" to configType
                        )
                    )
                )
            }
        }
    }
}
