/*
 * Builds the plugin's top-level menu of four entries and routes left clicks on them. Three entries
 * open other menus (events list, statistics list, main configuration), and one closes the
 * inventory and sends the player chat instructions for creating an event. Clicks are identified by
 * the item's material string, so each material set in buildMenuDefinition must be unique and must
 * appear as a branch in onClick. The manager, use case and messaging service are taken from the
 * shared containers when the object is built.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases

class MainMenuItems {
    private val menuManager = Managers.menuManager
    private val openMenuUseCase = UseCases.openMenuUseCase
    private val messagingService = Services.messagingService
    
    fun buildMenuDefinition(): MenuDefinition {

        val items = mutableMapOf<Int, MenuItemEntity>()

        // Slots 0 to 3 are set by hand inside a 9-slot menu, so the remaining five slots stay
        // empty.
        items[0] = MenuItemEntity(
            displayName = "<green>Create New Event",
            lore = listOf(
                "<white>Click here to learn how",
                "<white>to create a new event."
            ),
            type = "GREEN_BANNER"
        )


        items[1] = MenuItemEntity(
            displayName = "<green>List Events",
            lore = listOf(
                "<white>Click here to see the list of",
                "<white>all the available events."
            ),
            type = "BOOK"
        )

        items[2] = MenuItemEntity(
            displayName = "<green>Player Stats",
            lore = listOf(
                "<white>Click here to check all the",
                "<white>player statistics."
            ),
            type = "REDSTONE"
        )

        items[3] = MenuItemEntity(
            displayName = "<green>Edit Config.yml",
            lore = listOf(
                "<white>Click here to edit all the",
                "<white>values on config.yml."
            ),
            type = "CHAIN_COMMAND_BLOCK"
        )

       return MenuDefinition(
           menuId = MenuId.MainMenu,
           items = items,
           size = 9,
           onLeftClick = { item, player, _ -> onClick(item, player)}
       )
        
    }

    private fun onClick(item: MenuItemEntity, player: PlayerEntity) {
        // A material with no branch falls through and the click does nothing. Every handled branch
        // closes the player's inventory before it opens the next menu or sends text.
        when(item.type) {
            "BOOK" -> {
                menuManager.closePlayerInventory(player)
                openMenuUseCase.invoke(MenuId.EventsList, player)
            }
            "REDSTONE" -> {
                menuManager.closePlayerInventory(player)
                openMenuUseCase.invoke(MenuId.StatsList, player)
            }
            "CHAIN_COMMAND_BLOCK" -> {
                // Leads to the menu whose definition uses MenuId.MainConfig, which is the
                // six-section configuration menu.
                menuManager.closePlayerInventory(player)
                openMenuUseCase.invoke(MenuId.MainConfig, player)
            }
            "GREEN_BANNER" -> {
                menuManager.closePlayerInventory(player)
                // The message is one string with embedded line breaks, sent only to the player who
                // clicked.
                messagingService.sendMessage("" +
                        "<gold>Creating new Events:\n" +
                        "<bold><white>•</bold> <aqua>To create a new event, you must use the following command:\n" +
                        "<red>- /event create <type> <name>.\n" +
                        "<bold><white>•</bold> <aqua>Replace <red><type> <aqua> with one of the event types and <white><name>" +
                        " <aqua> with your desired name.", player
                )
            }
        }
    }


}
