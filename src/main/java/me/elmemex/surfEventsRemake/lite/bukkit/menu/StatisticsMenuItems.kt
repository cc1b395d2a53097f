/*
 * Shows player statistics as a paged menu, with one player head per player and two arrow items for
 * moving between pages. buildMenuDefinition shows page 0 plus the fixed arrows. A click on an
 * arrow reads the player's current page from the menu repository and checks the bounds. It then
 * rebuilds that page through getItems, pushes the items through the update use case, and saves the
 * new page back.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.config.parseString
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.format

import org.bukkit.Bukkit

class StatisticsMenuItems {
    private val statisticsRepository = Repositories.statisticsRepository
    private val updateMenuUseCase = UseCases.updateMenuUseCase
    private val menuRepository = Repositories.menuRepository

    fun buildMenuDefinition(): MenuDefinition {

        return MenuDefinition(
            menuId = MenuId.StatsList,
            items = getItems(0),
            fixedItems = getFixedItems(),
            onLeftClick = { item, player, _ -> onClick(item,player) }
        )
    }

    /**
     * Each page holds up to 45 entries. Page 2, for example, asks for indices 90 to 135 and places
     * whatever comes back in slots starting again from 0.
     */
    private fun getItems(page: Int): MutableMap<Int, MenuItemEntity> {
        Services.loggerService.testing("[StatsMenu] getItems() called for page=$page")

        val items = mutableMapOf<Int, MenuItemEntity>()
        val pageSize = 45
        val starting = page * pageSize
        val ending = starting + pageSize

        Services.loggerService.testing("[StatsMenu] Pagination calculated -> start=$starting end=$ending")

        val sortedStats = statisticsRepository.getSortedStatistics(starting, ending)
        Services.loggerService.testing("[StatsMenu] Retrieved ${sortedStats.size} statistics entries for this page")

        var slot = 0

        for ((uuid, stats) in sortedStats) {
            Services.loggerService.testing("[StatsMenu] Processing player=$uuid (wins=${stats.wins}, totalPlays=${stats.totalPlays})")

            // A UUID with no known name shows the fallback text instead, and the check below
            // matches that same text to log a warning.
            val playerName = Bukkit.getOfflinePlayer(uuid).name ?: "Player Not Found"

            if (playerName == "Player Not Found") {
                Services.loggerService.testing("[StatsMenu] WARNING: Offline player name not found for UUID=$uuid")
            }

            // maxByOrNull gives null for an empty map, which becomes "0 (None)" below. On a tie it
            // keeps the first entry found with the top value.
            val mostPlayedGame = stats.gamePlays.maxByOrNull { it.value }
            val mostPlayedType = stats.typePlays.maxByOrNull { it.value }
            val mostWinsGame = stats.gameWins.maxByOrNull { it.value }
            val mostWinsType = stats.typeWins.maxByOrNull { it.value }
            // The ratio is wins over total plays as a Double. For example, 3 wins in 8 plays gives
            // 0.375 before format(2) is applied. With zero total plays the division yields NaN or
            // Infinity rather than throwing.
            val winRate = (stats.wins.toDouble() / stats.totalPlays).format(2)

            val mostPlayedGameString = mostPlayedGame?.let { "${it.value} (${it.key})" } ?: "0 (None)"
            val mostPlayedTypeString = mostPlayedType?.let { "${it.value} (${it.key})" } ?: "0 (None)"
            val mostWinsGameString = mostWinsGame?.let { "${it.value} (${it.key})" } ?: "0 (None)"
            val mostWinsTypeString = mostWinsType?.let { "${it.value} (${it.key})" } ?: "0 (None)"

            Services.loggerService.testing(
                "[StatsMenu] Derived stats for $playerName -> " +
                        "MostPlayedGame=$mostPlayedGameString, MostPlayedType=$mostPlayedTypeString, " +
                        "MostWinsGame=$mostWinsGameString, MostWinsType=$mostWinsTypeString"
            )

            // Every placeholder is filled as text, and the result is split on newlines so that
            // each line of the configured message becomes one lore line.
            val description = MainConfigMessages.STATS_MESSAGE.parseString().placeholders(
                "player" to playerName,
                "wins" to stats.wins.toString(),
                "total_plays" to stats.totalPlays.toString(),
                "win_rate" to winRate.toString(),
                "most_played_game" to mostPlayedGameString,
                "most_played_type" to mostPlayedTypeString,
                "most_wins_game" to mostWinsGameString,
                "most_wins_type" to mostWinsTypeString
            ).split("\n")

            val item = MenuItemEntity(
                displayName = playerName,
                lore = description,
                type = "PLAYER_HEAD"
            )

            items[slot] = item
            slot++
        }

        Services.loggerService.testing("[StatsMenu] getItems() finished. Total menu items created=${items.size}")

        return items
    }

    private fun getFixedItems(): Map<Int, MenuItemEntity> {

        val items = mutableMapOf<Int, MenuItemEntity>()

        // The arrows sit at slots 45 and 53, outside the 0 to 44 range that a full page uses.
        // onClick reads their page_type metadata to pick a direction.
        items[45] = MenuItemEntity(
            displayName = "Previous-page",
            lore = listOf(
                "Go to the previous page."
            ),
            type = "ARROW",
            metaData = mapOf("page_type" to "previous")
        )

        items[53] = MenuItemEntity(
            displayName = "Next-page",
            lore = listOf(
                "Go to the next page."
            ),
            type = "ARROW",
            metaData = mapOf("page_type" to "next")
        )

        return items
    }

    private fun onClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity) {
        // Player heads are not handled, so only the two arrows react to clicks.
        if (menuItemEntity.type != "ARROW") return

        val data = menuRepository.getOpenMenu(playerEntity)
        // When no open menu is stored, the current page counts as 0.
        val currentPage = data?.page ?: 0

        val whereToGo = menuItemEntity.metaData["page_type"] as String?

        val newPage = when (whereToGo) {
            "next" -> currentPage + 1
            "previous" -> currentPage - 1
            else -> currentPage
        }

        // A missing or unknown page_type leaves the page unchanged and stops here.
        if (currentPage == newPage) return

        // Previous on page 0 would give -1, so that click is ignored.
        if (newPage < 0) return

        // Counts every entry by asking for the whole range up to Int.MAX_VALUE. With 100 entries,
        // for example, the last reachable page is 2, since 3 * 45 = 135 is not below 100.
        val totalItems = statisticsRepository.getSortedStatistics(endIndex = Int.MAX_VALUE).size

        // Stops paging past the end: page 1 needs more than 45 items, page 2 more than 90, counted
        // from all the statistics.
        if (newPage * 45 >= totalItems) return

        // The items are rebuilt from the repository on each page turn, so the page reflects the
        // statistics at the time of the click.
        val newItems = getItems(newPage)
        updateMenuUseCase.invoke(playerEntity, newItems, true)
        // The stored page and items are updated only after the new items are shown, and only if
        // the player still has a menu open.
        menuRepository.getOpenMenu(playerEntity)?.let { menuRepository.setOpenMenu(playerEntity, it.copy(items = newItems, page = newPage)) }
    }
}
