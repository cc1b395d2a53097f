/*
 * When a game turns crafting off, its participating players are blocked at two points. The result
 * slot is emptied while a recipe is prepared, and the craft click is cancelled. Players missing
 * from the repository, or in state LEFT or NOT_PARTICIPATING, craft as usual.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.CraftItemEvent
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.ItemStack

class CraftingListener(private val game: SurfEventsMinigame) : Listener {

    @EventHandler
    fun onCraft(event: CraftItemEvent) {
        if (game.allowCrafting) return
        val player = event.whoClicked as? Player ?: return
        val minigamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (minigamePlayer.state != PlayerState.LEFT && minigamePlayer.state != PlayerState.NOT_PARTICIPATING) {
            // A second guard: even if a result reaches the slot, taking it is cancelled.
            event.isCancelled = true
        }
    }

    @EventHandler
    fun onPrepareCraft(event: PrepareItemCraftEvent) {
        if (game.allowCrafting) return
        val player = event.view.player as? Player ?: return
        val minigamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (minigamePlayer.state != PlayerState.LEFT && minigamePlayer.state != PlayerState.NOT_PARTICIPATING) {
            // An AIR result shows the output slot as empty.
            event.inventory.result = ItemStack(Material.AIR)
        }
    }
}
