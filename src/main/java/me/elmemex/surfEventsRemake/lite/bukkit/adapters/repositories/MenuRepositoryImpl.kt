/*
 * Builds menu definitions and tracks which menu each player has open, keyed by UUID. Each menu
 * kind has a builder held in a lateinit field. cacheMenus creates all nine builders and must run
 * before getMenu, because reading an unset lateinit field throws
 * UninitializedPropertyAccessException. getMenu picks the builder from the MenuId subtype and
 * passes on that id's data. The open-menu map is separate: setOpenMenu, getOpenMenu and
 * removeOpenMenu only read and write it and never call a builder.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.lite.bukkit.menu.EventEditMenuItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.EventScheduledItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.EventSelectorMenuItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.EventsListItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.MainConfigSectionItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.MainMenuConfigItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.MainMenuItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.MenuEditSectionItems
import me.elmemex.surfEventsRemake.lite.bukkit.menu.StatisticsMenuItems

class MenuRepositoryImpl : MenuRepository {

    /**
     * Holds one open menu per player UUID, so setting a second one replaces the first.
     */
    private val players = mutableMapOf<UUID, MenuDefinition>()

    lateinit var eventEdit: EventEditMenuItems
    lateinit var eventSchedule: EventScheduledItems
    lateinit var mainMenu: MainMenuItems
    lateinit var menuEditSection: MenuEditSectionItems
    lateinit var statisticsMenu: StatisticsMenuItems
    lateinit var eventsListmenu: EventsListItems
    lateinit var mainMenuConfig: MainMenuConfigItems
    lateinit var mainConfigEditSection: MainConfigSectionItems
    lateinit var eventsRunningMenu: EventSelectorMenuItems

    /**
     * The player argument plays no part in choosing or building the menu, so the same MenuId
     * always leads to the same builder call.
     */
    override fun getMenu(menuID: MenuId, player: PlayerEntity): MenuDefinition {
        return when(menuID) {
            is MenuId.EventEdit -> {
                // A game id of "main_config" is routed to the main config menu, so one EventEdit
                // id kind opens either that menu or an event edit menu.
                if (menuID.gameId.value == "main_config") {
                    mainMenuConfig.buildMenuDefinition()
                } else {
                    eventEdit.buildMenuDefinition(menuID.gameId)
                }
            }
            is MenuId.EventsList -> {
                eventsListmenu.buildMenuDefinition()
            }
            is MenuId.EventsSchedule -> {
                eventSchedule.buildMenuDefinition(today = menuID.weekDay)
            }
            is MenuId.EditSection -> {
                // gameId is nullable here, and the !! throws NullPointerException when an
                // EditSection id carries none. As with EventEdit, "main_config" selects the main
                // config section builder.
                if (menuID.gameId!!.value == "main_config") {
                    mainConfigEditSection.buildMenuDefinition(menuID.sectionType)
                } else {
                    menuEditSection.buildMenuDefinition(menuID.gameId, menuID.sectionType)
                }
            }
            is MenuId.MainConfig -> {
                mainMenuConfig.buildMenuDefinition()
            }
            is MenuId.MainMenu -> {
                mainMenu.buildMenuDefinition()
            }
            is MenuId.StatsList -> {
                statisticsMenu.buildMenuDefinition()
            }
            is MenuId.EventsRunning -> {
                eventsRunningMenu.buildMenuDefinition(forAdmin = menuID.forAdmin)
            }
        }
    }

    override fun getOpenMenu(player: PlayerEntity): MenuDefinition? {
        return players[player.uuid]
    }

    override fun setOpenMenu(player: PlayerEntity, menuDefinition: MenuDefinition) {
        players[player.uuid] = menuDefinition
    }

    override fun removeOpenMenu(player: PlayerEntity) {
        players.remove(player.uuid)
    }

    /**
     * Calling this again swaps in new builder objects, and later getMenu calls use the new ones.
     */
    override fun cacheMenus() {
        eventEdit             = EventEditMenuItems()
        eventSchedule         = EventScheduledItems()
        mainMenu              = MainMenuItems()
        menuEditSection       = MenuEditSectionItems()
        statisticsMenu        = StatisticsMenuItems()
        eventsListmenu        = EventsListItems()
        mainMenuConfig        = MainMenuConfigItems()
        mainConfigEditSection = MainConfigSectionItems()
        eventsRunningMenu     = EventSelectorMenuItems()
    }

}
