package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.repository.MenuRepository
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * Handles only clicks in the top inventory of a tracked menu; clicks in the player's own inventory
 * pass through, save shift and double clicks.
 */
class MenuClickListener : Listener {
    private val menuRepository: MenuRepository = Repositories.menuRepository

    @EventHandler
    fun onClick(event: InventoryClickEvent) {
        val player = event.whoClicked
        if (player !is Player) return

        val topInventory = event.view.topInventory
        val clickedInventory = event.clickedInventory
        if (clickedInventory != topInventory) {
            // Shift and double clicks there would move items into or out of the menu's slots.
            if ((event.isShiftClick || event.click == ClickType.DOUBLE_CLICK) && menuRepository.getOpenMenu(player.surfPlayer()) != null) {
                event.isCancelled = true
            }
            return
        }

        val surfPlayer = player.surfPlayer()
        val menu = menuRepository.getOpenMenu(player = surfPlayer) ?: return
        // Cancelled before the item lookup, so even empty slots of a menu can't be taken from or
        // placed into.
        event.isCancelled = true

        // Slot items take priority over fixed items at the same slot; other click types such as
        // middle click are ignored.
        val item = menu.items[event.slot] ?: menu.fixedItems[event.slot] ?: return
        if (event.click.isLeftClick) {
            menu.onLeftClick(item, surfPlayer, event.slot)
        } else if (event.click.isRightClick) {
            menu.onRightClick(item, surfPlayer, event.slot)
        }
    }
}
