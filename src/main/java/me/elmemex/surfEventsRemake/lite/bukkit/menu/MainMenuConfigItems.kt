/*
 * Builds the main configuration menu, with six entries for sections of the plugin's configuration,
 * and turns a left click on one of them into opening the matching section editor.
 * buildMenuDefinition fills a slot map through a local helper and passes the click callback to the
 * MenuDefinition. onClick later tells entries apart only by their material string, so the
 * materials passed to add and the branches in onClick must stay in step.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

class MainMenuConfigItems {
    private val openMenuUseCase = UseCases.openMenuUseCase

    fun buildMenuDefinition(): MenuDefinition {
        val items = mutableMapOf<Int, MenuItemEntity>()
        // Starts at -1 because add increments before storing, so the first entry lands in slot 0
        // and the six entries fill slots 0 to 5 of the 18-slot menu.
        var slot = -1

        // Places each item in the next free slot
        fun add(material: String, name: String, lore: List<String>){
            slot++
            items[slot] = MenuItemEntity(
                displayName = name,
                lore = lore,
                type = material)
        }

        add("BOOK", "<dark_aqua>Messages", listOf(
            "<yellow>Configure the messages",
            "<yellow>of the plugin.")
        )
        add("REDSTONE", "<dark_aqua>Settings", listOf(
            "<yellow>Setup the main settings",
            "<yellow>of the plugin.")
        )
        add("COMPASS", "<dark_aqua>Setup Locations", listOf(
            "<yellow>Setup all the main",
            "<yellow>plugin locations."))

        add("STRUCTURE_BLOCK", "<dark_aqua>Setup placeholders", listOf(
            "<yellow>Setup the placeholders",
            "<yellow>for the plugin."))

        add("MAP", "<dark_aqua>Setup log System", listOf(
            "<yellow>Setup the log system",
            "<yellow>of the plugin."))

        add("HEART_OF_THE_SEA", "<dark_aqua>Setup Discord", listOf(
            "<yellow>Setup the discord integration",
            "<yellow>system for the plugin."))

        return MenuDefinition(
            menuId = MenuId.MainConfig,
            items = items,
            size = 18,
            onLeftClick = { item, player, _ -> onClick(item,player) }
        )
    }

    private fun onClick(item: MenuItemEntity, player: PlayerEntity) {
        // A material with no branch here returns early, so the click is ignored.
        val sectionType = when(item.type) {
            "BOOK" -> SectionType.MESSAGES
            "REDSTONE" -> SectionType.SETTINGS
            "COMPASS" -> SectionType.LOCATIONS
            "STRUCTURE_BLOCK" -> SectionType.PLACEHOLDERS
            "MAP" -> SectionType.LOG_SYSTEM
            "HEART_OF_THE_SEA" -> SectionType.DISCORD
            else -> {return}
        }

        // Every section is opened with the same fixed MinigameId, whichever entry was clicked.
        val menuId = MenuId.EditSection(sectionType, MinigameId("main_config"))
        openMenuUseCase.invoke(menuId, player)
    }



}
