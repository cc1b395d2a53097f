/*
 * Builds the menu that lists the configured minigames and handles clicks on it. getItems splits
 * the config repository's list into pages of 45, and each item carries its config key in its
 * metadata. getFixedItems supplies the previous/next arrows, which EventSelectorMenuItems reuses
 * as well. An arrow click checks the new page against the config count, sends that page's items
 * through the update use case, then records items and page in the menu repository. A left click on
 * a config loads that minigame and closes the inventory, while a right click opens that config's
 * edit menu.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.LoadMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.UpdateMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.remapForPage

class EventsListItems() {
    private val menuRepository: MenuRepository = Repositories.menuRepository
    private val configRepository: ConfigRepository = Repositories.configRepository
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService
    private val updateMenuUseCase: UpdateMenuUseCase = UseCases.updateMenuUseCase
    private val loadMinigameUseCase: LoadMinigameUseCase = UseCases.loadMinigameUseCase
    private val openMenuUseCase: OpenMenuUseCase = UseCases.openMenuUseCase

    /**
     * MenuId.EventsList does not depend on the page, so every page shares one id; paging
     * afterwards changes only the stored page and items.
     */
    fun buildMenuDefinition(page: Int = 0): MenuDefinition {
        return MenuDefinition(
            menuId = MenuId.EventsList,
            items = getItems(page).remapForPage(page),
            fixedItems = getFixedItems(),
            onLeftClick = { menuItemEntity, playerEntity, _ -> onleftClick(menuItemEntity, playerEntity) },
            onRightClick = { menuItemEntity, playerEntity, _ -> onRightClick(menuItemEntity, playerEntity) }
        )
    }

    /**
     * The slicing matches the running-games menu, but over the config list: with 50 configs, page
     * 1 takes indices 45 until 50 and keys them 0 to 4. A start beyond the config count makes
     * subList throw IndexOutOfBoundsException.
     */
    private fun getItems(page: Int): Map<Int, MenuItemEntity> {
        val items = mutableMapOf<Int, MenuItemEntity>()
        // 45 item slots per page
        val starting = page * 45
        val ending = page * 45 + 45
        // Each config's value is stored under config_key so that clicks can rebuild its
        // MinigameId.
        configRepository.getConfigs().let { it.subList(starting, minOf(ending, it.size)) }
            .forEachIndexed() { index, game ->
                items[index] = MenuItemEntity(
                    displayName = minigameInfoService.getMinigameName(game),
                    lore = minigameInfoService.getMinigameDescription(game),
                    type = minigameInfoService.getMinigameIconMaterial(game),
                    metaData = mapOf(
                        "config_key" to game.value
                    )
                )
            }

        return items
    }

    /**
     * Slots 45 and 53 lie just past the 45 item slots 0 to 44, so the arrows never cover a page's
     * items. This function is internal because EventSelectorMenuItems reuses the same arrows, and
     * both handlers recognise them only by type ARROW and the page_type metadata.
     */
    internal fun getFixedItems(): Map<Int, MenuItemEntity> {
        val fixedItems = mutableMapOf<Int, MenuItemEntity>()
        fixedItems[45] = MenuItemEntity(
            displayName = "Previous-page",
            lore = listOf("Go to the previous page."),
            type = "ARROW",
            metaData = mapOf("page_type" to "previous")
        )
        fixedItems[53] = MenuItemEntity(
            displayName = "Next-page",
            lore = listOf("Go to the next page."),
            type = "ARROW",
            metaData = mapOf("page_type" to "next")
        )
        return fixedItems
    }

    private fun onleftClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity) {
        if (menuItemEntity.type == "ARROW") {
            // With no open menu stored for the player, paging starts from page 0.
            val page = menuRepository.getOpenMenu(playerEntity)?.page ?: 0
            val newPage = when (menuItemEntity.metaData["page_type"] as? String) {
                "previous" -> page - 1
                "next" -> page + 1
                else -> page
            }
            // Rejects staying on the same page, negative pages, and pages whose first index
            // reaches the config count.
            if (page == newPage || newPage < 0 || newPage * 45 >= configRepository.getConfigs().size) {
                return
            }
            val newItems = getItems(newPage)
            updateMenuUseCase.invoke(
                player = playerEntity,
                newItems = newItems,
                clear = true
            )
            // The page and its items are stored after the new items are sent, so a click finds the
            // item shown; if no menu is open, nothing is stored.
            menuRepository.getOpenMenu(playerEntity)?.let { menuRepository.setOpenMenu(playerEntity, it.copy(items = newItems, page = newPage)) }
        } else if (menuItemEntity.type != "AIR") {
            // A missing config_key does not return early here: nothing is loaded, but the
            // inventory is still closed.
            val configKey = menuItemEntity.metaData["config_key"] as? String
            configKey?.let { loadMinigameUseCase.invoke(
                MinigameId(it),
                playerEntity
            ) }
            // The inventory closes after the load use case has returned, or straight away when
            // there was no key.
            playerEntity.closeInventory()
        }
    }

    private fun onRightClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity) {
        if (menuItemEntity.type == "ARROW") {
            val page = menuRepository.getOpenMenu(playerEntity)?.page ?: 0
            val newPage = when (menuItemEntity.metaData["page_type"] as? String) {
                "previous" -> page - 1
                "next" -> page + 1
                else -> page
            }
            if (page == newPage || newPage < 0 || newPage * 45 >= configRepository.getConfigs().size) {
                return
            }
            val newItems = getItems(newPage)
            updateMenuUseCase.invoke(
                player = playerEntity,
                newItems = newItems,
                clear = true
            )
            menuRepository.getOpenMenu(playerEntity)?.let { menuRepository.setOpenMenu(playerEntity, it.copy(items = newItems, page = newPage)) }
        } else if (menuItemEntity.type != "AIR") {
            val configKey = menuItemEntity.metaData["config_key"] as? String
            configKey?.let { openMenuUseCase.invoke(
                MenuId.EventEdit(
                    MinigameId(it)
                ),
                playerEntity
            ) }
        }
    }
}
