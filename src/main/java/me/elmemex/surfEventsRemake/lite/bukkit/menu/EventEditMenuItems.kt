/*
 * Builds the edit menu for one minigame and sends each click on it to the matching setup step.
 * buildMenuDefinition lays out a fixed list of setup entries, then adds extra entries chosen by
 * the type string from getMinigameType. It registers onClick as the left-click handler, with the
 * game id captured. onClick tells entries apart only by their material string, so each material
 * must appear at most once in this menu. Most entries open a section menu, but the map-save and
 * plain-kit entries close the inventory and continue in chat instead.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.managers.MenuManager
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.config.StartConfigEditModeUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

class EventEditMenuItems {
    /**
     * The collaborators are read from the shared container objects when an instance is
     * constructed, so those containers must be populated before this class is created.
     */
    private val menuManager: MenuManager = Managers.menuManager
    private val messagingService: MinigameMessagingService = Services.messagingService
    private val openMenuUseCase: OpenMenuUseCase = UseCases.openMenuUseCase
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService
    private val startConfigEditSession: StartConfigEditModeUseCase = UseCases.startEditionModeUseCase

    fun buildMenuDefinition(gameId: MinigameId): MenuDefinition {
        // A linked map keeps insertion order, which matches the slot numbers handed out by
        // addItem.
        val items = linkedMapOf<Int, MenuItemEntity>()
        // Items are placed in consecutive slots in the order they are added
        fun addItem(item: MenuItemEntity) {
            // The slot is the entry count before insertion. The nine fixed entries take slots 0 to
            // 8, so for skywars Chest Items lands in 9, Save Game Map in 10 and the kit in 11,
            // which is the most any type reaches and fits inside the 18 slots.
            items[items.size] = item
        }
        addItem(MenuItemEntity("<dark_aqua>Setup Meta", listOf("<yellow>Setup the event meta", "<yellow>values."), "REPEATER"))
        addItem(MenuItemEntity("<dark_aqua>Setup Locations", listOf("<yellow>Setup all the locations", "<yellow>for this event."), "COMPASS"))
        addItem(MenuItemEntity("<dark_aqua>Setup Messages", listOf("<yellow>Setup all the messages", "<yellow>for this event."), "BOOK"))
        addItem(MenuItemEntity("<dark_aqua>Setup Settings", listOf("<yellow>Setup all the setings", "<yellow>for this event."), "REDSTONE"))
        addItem(MenuItemEntity("<dark_aqua>Setup Commands", listOf("<yellow>Setup all the commands to run", "<yellow>for this event."), "COMMAND_BLOCK"))
        addItem(MenuItemEntity("<dark_aqua>Setup BossBar", listOf("<yellow>Setup the bossbar", "<yellow>for this event.", "<red>→ Only MiniMessage format supported."), "GREEN_BANNER"))
        addItem(MenuItemEntity("<dark_aqua>Setup Music", listOf("<yellow>Setup the music", "<yellow>for this event."), "MUSIC_DISC_5"))
        addItem(MenuItemEntity("<dark_aqua>Setup Scoreboard", listOf("<yellow>Setup the scoreboard", "<yellow>for this event."), "WHITE_BANNER"))
        addItem(MenuItemEntity("<dark_aqua>Setup Finishing Phase", listOf("<yellow>Setup the finishing", "<yellow>phase for the event."), "FIREWORK_ROCKET"))
        // The type is looked up once and compared as a plain lowercase string. An unknown type
        // gets only the nine fixed entries plus the wooden-sword kit.
        val minigameType = minigameInfoService.getMinigameType(gameId)
        if (minigameType == "skywars") {
            addItem(MenuItemEntity("<dark_aqua>Setup Chest Items", listOf("<yellow>Setup the chest loots", "<yellow>for this event."), "CHEST"))
        }
        if (minigameType == "speedbuilders") {
            addItem(MenuItemEntity("<dark_aqua>Setup Builds", listOf("<yellow>Setup the game builds", "<yellow>for this event."), "BRICKS"))
        }
        // A type can match more than one block: skywars gets both Chest Items and Save Game Map,
        // and tribal gets Save Game Map and the team kit.
        if (minigameType in setOf("frog", "runner", "skywars", "spleef", "spleeg", "bedwars", "tribal")) {
            addItem(MenuItemEntity("<dark_aqua>Save Game Map", listOf("<yellow>Save the current map", "<yellow>for this event.", "<red>Make sure to setup locations first."), "STRUCTURE_VOID"))
        }
        // Exactly one kit entry is always added. Its material differs (DIAMOND_SWORD for the
        // listed team types, WOODEN_SWORD otherwise) because onClick uses the material to choose
        // the handler.
        if (minigameType in setOf("tribal", "capture", "fight", "sheepwars", "sumo")) {
            addItem(MenuItemEntity("<dark_aqua>Setup Starting Game Kit", listOf("<yellow>Setup the game kit", "<yellow>for this event for the teams."), "DIAMOND_SWORD"))
        } else {
            addItem(MenuItemEntity("<dark_aqua>Setup Starting Game Kit", listOf("<yellow>Setup the game kit", "<yellow>for this event."), "WOODEN_SWORD"))
        }

        // The menu id embeds the game id, and the click lambda captures gameId so onClick knows
        // which game to edit. The lambda's third argument is ignored.
        return MenuDefinition(
            menuId = MenuId.EventEdit(gameId),
            items = items,
            size = 18,
            onLeftClick = { item, player, _ ->
                onClick(item, player, gameId)
            }
        )
    }

    private fun onClick(
        menuItemEntity: MenuItemEntity,
        playerEntity: PlayerEntity,
        gameID: MinigameId
    ) {
        // Dispatch is on the material string set in buildMenuDefinition, so changing a material
        // there without updating this when breaks that entry. Branches that return early skip the
        // section-menu open at the end.
        val sectionType = when (menuItemEntity.type) {
            "REPEATER" -> SectionType.META
            "COMPASS" -> SectionType.LOCATIONS
            "BOOK" -> SectionType.MESSAGES
            "REDSTONE" -> SectionType.SETTINGS
            "COMMAND_BLOCK" -> SectionType.COMMANDS
            "GREEN_BANNER" -> SectionType.BOSSBAR
            "MUSIC_DISC_5" -> SectionType.MUSIC
            "WHITE_BANNER" -> SectionType.SCOREBOARD
            "FIREWORK_ROCKET" -> SectionType.FINISHING_PHASE
            "STRUCTURE_VOID" -> {
                // The inventory is closed before the chat message is sent. The map save itself
                // happens only when the player clicks the link, which runs /setupmap with this
                // game's id.
                menuManager.closePlayerInventory(playerEntity)
                messagingService.sendMessage("<red>Warning: This process can take some time depending on the size of the map<gold>\nClick <click:run_command:'/setupmap ${gameID.value}'><aqua>[Here]</aqua></click><gold>to confirm.\n<white><bold>Make sure to have set up the corner1 and corner2 locations before!", playerEntity)
                return
            }
            "DIAMOND_SWORD" -> SectionType.TEAM_KIT
            "WOODEN_SWORD" -> {
                // Starts an edit session for the STARTING_KIT section, passing the EventEdit menu
                // id, the current minigame type and the key "kit".
                startConfigEditSession.invoke(
                    playerEntity,
                    gameID,
                    MenuId.EventEdit(gameID),
                    SectionType.STARTING_KIT,
                    minigameInfoService.getMinigameType(gameID),
                    "kit",
                    ""
                )
                // The player then assembles the kit outside the menu and finishes with done or
                // cancel in chat.
                playerEntity.closeInventory()
                playerEntity.sendMessage("<aqua>- Game Kit setup! \n<yellow>Get the inventory you want to set for this event.\n<yellow>Type <white>done <yellow>on chat when you finish. \n<yellow>Type <red>cancel <yellow>in chat to cancel the setup.")
                return
            }
            else -> return
        }
        // Reached only by branches that produced a SectionType, including TEAM_KIT for the diamond
        // sword. Unknown materials have already returned above.
        openMenuUseCase.invoke(MenuId.EditSection(sectionType, gameID), playerEntity)
    }
}
