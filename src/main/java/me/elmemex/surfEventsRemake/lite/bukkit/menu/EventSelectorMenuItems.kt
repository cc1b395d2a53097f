/*
 * Builds the menu of running minigames for players or admins and handles clicks on it.
 * buildMenuDefinition takes one page of running games from the factory repository through getItems
 * and borrows the previous/next arrows from EventsListItems. It wires both click callbacks to
 * handlers that keep forAdmin. An arrow click works out the new page, sends that page's items
 * through the update use case, then stores items and page in the menu repository so later clicks
 * read the current page. A left click on a game joins it, an admin's right click cancels it, and
 * both then close the inventory.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandlePlayerJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.UpdateMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.remapForPage

class EventSelectorMenuItems {
    /**
     * Each field is read from the shared containers once, when an instance is constructed.
     */
    private val menuRepository: MenuRepository = Repositories.menuRepository
    private val factoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService
    private val joinGameUseCase: HandlePlayerJoinMinigameUseCase = UseCases.handlePlayerJoinMinigameUseCase
    private val finishMinigameUseCase: FinishMinigameUseCase = UseCases.finishGameUseCase
    private val updateMenuUseCase: UpdateMenuUseCase = UseCases.updateMenuUseCase

    /**
     * forAdmin goes into MenuId.EventsRunning and into both click lambdas, so a menu built for
     * players never cancels games; the lambdas ignore their third argument.
     */
    fun buildMenuDefinition(page: Int = 0, forAdmin: Boolean = false): MenuDefinition {
        return MenuDefinition(
            menuId = MenuId.EventsRunning(forAdmin),
            items = getItems(page, forAdmin).remapForPage(page),
            fixedItems = EventsListItems().getFixedItems(),
            onLeftClick = { menuItemEntity, playerEntity, _ -> onleftClick(menuItemEntity, playerEntity, forAdmin) },
            onRightClick = { menuItemEntity, playerEntity, _ -> onRightClick(menuItemEntity, playerEntity, forAdmin) }
        )
    }

    /**
     * Map keys restart at 0 on every page instead of using the game's position: with 100 running
     * games, page 2 takes entries 90 until 100 and keys them 0 to 9. If the page starts beyond the
     * game count, subList throws IndexOutOfBoundsException; the click handlers reject such pages
     * before calling this.
     */
    private fun getItems(page: Int, forAdmin: Boolean): Map<Int, MenuItemEntity> {
        val items = mutableMapOf<Int, MenuItemEntity>()
        // 45 item slots per page
        val starting = page * 45
        // The end is capped at the list size below, so the last page can hold fewer than 45 games.
        val ending = page * 45 + 45
        // The entries are copied into a list so they can be sliced by position; their order is the
        // iteration order of the map that gamesRunning returns.
        val games = factoryRepository.gamesRunning().entries.toList()
        games.subList(starting, minOf(ending, games.size))
            .forEachIndexed() { index, game ->
                val description = if (forAdmin) {
                    minigameInfoService.getMinigameDescription(game.key).toMutableList().apply {
                        add("<red><bold>Right click to cancel this event.")
                    }
                } else {
                    minigameInfoService.getMinigameDescription(game.key).toMutableList()
                }
                // game_id holds the MinigameId's value, which the click handlers read back to
                // rebuild the id.
                items[index] = MenuItemEntity(
                    displayName = minigameInfoService.getMinigameName(game.key),
                    lore = description,
                    type = minigameInfoService.getMinigameIconMaterial(game.key),
                    metaData = mapOf(
                        "game_id" to game.key.value
                    )
                )
            }

        return items
    }

    private fun onleftClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity, forAdmin: Boolean) {
        // ARROW marks the two fixed paging items; the item type is compared as a plain string.
        if (menuItemEntity.type == "ARROW") {
            // With no open menu stored for the player, the current page counts as 0.
            val page = menuRepository.getOpenMenu(playerEntity)?.page ?: 0
            // A missing or unknown page_type leaves newPage equal to page, which the check below
            // rejects.
            val newPage = when (menuItemEntity.metaData["page_type"] as? String) {
                "previous" -> page - 1
                "next" -> page + 1
                else -> page
            }
            // Bounds use the running game count: moving to page 1 needs more than 45 running
            // games, e.g. 46 passes but 45 stops.
            if (page == newPage || newPage < 0 || newPage * 45 >= factoryRepository.gamesRunning().size) {
                return
            }
            val newItems = getItems(newPage, forAdmin)
            updateMenuUseCase.invoke(
                player = playerEntity,
                newItems = newItems,
                clear = true
            )
            // The page and its items are stored only after the update, so a move that is rejected
            // leaves the stored page unchanged, and a click finds the item shown.
            menuRepository.getOpenMenu(playerEntity)?.let { menuRepository.setOpenMenu(playerEntity, it.copy(items = newItems, page = newPage)) }
        } else if (menuItemEntity.type != "AIR") {
            // A game item without a string game_id returns here, before the join, and the
            // inventory stays open.
            val gameId = menuItemEntity.metaData["game_id"] as? String ?: return
            joinGameUseCase.invoke(
                playerEntity,
                MinigameId(gameId)
            )
            // The inventory closes only after the join use case has returned.
            playerEntity.closeInventory()
        }
    }

    /**
     * Paging matches onleftClick; an admin's right click on a game item cancels that game instead
     * of joining it.
     */
    private fun onRightClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity, forAdmin: Boolean) {
        if (menuItemEntity.type == "ARROW") {
            val page = menuRepository.getOpenMenu(playerEntity)?.page ?: 0
            val newPage = when (menuItemEntity.metaData["page_type"] as? String) {
                "previous" -> page - 1
                "next" -> page + 1
                else -> page
            }
            if (page == newPage || newPage < 0 || newPage * 45 >= factoryRepository.gamesRunning().size) {
                return
            }
            val newItems = getItems(newPage, forAdmin)
            updateMenuUseCase.invoke(
                player = playerEntity,
                newItems = newItems,
                clear = true
            )
            menuRepository.getOpenMenu(playerEntity)?.let { menuRepository.setOpenMenu(playerEntity, it.copy(items = newItems, page = newPage)) }
        } else if (forAdmin && menuItemEntity.type != "AIR") {
            val gameId = menuItemEntity.metaData["game_id"] as? String ?: return
            finishMinigameUseCase.invoke(
                FinishMinigameIntent.Cancel,
                MinigameId(gameId),
                playerEntity
            )
            // The inventory closes after the cancel use case has returned.
            playerEntity.closeInventory()
        }
    }
}
