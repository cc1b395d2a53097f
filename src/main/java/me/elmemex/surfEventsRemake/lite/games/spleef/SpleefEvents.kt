/*
 * Bukkit listener enforcing Spleef rules inside the box spanned by game.corner1 and game.corner2:
 * arrows shot by players break blocks where they land, and chickens hatched from eggs are stopped.
 * Players still in the game, matched by UUID and not LEFT or NOT_PARTICIPATING, lose natural
 * regeneration and item pickup wherever they are.
 */
package me.elmemex.surfEventsRemake.lite.games.spleef

import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import org.bukkit.entity.Chicken
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.CreatureSpawnEvent
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.entity.EntityRegainHealthEvent
import org.bukkit.event.entity.ProjectileHitEvent

class SpleefEvents(val game: SpleefMinigame) : Listener {
    @EventHandler
    fun arrowHitBlock(event: ProjectileHitEvent) {
        val block = event.hitBlock ?: return
        val loc = block.location
        // Only projectiles shot by players count; arrows from other shooters, and hits on entities
        // instead of blocks, are ignored.
        val shooter = event.entity.shooter as? Player ?: return
        
        if (loc.toLocationEntity().isInside(game.corner1, game.corner2)) {
            // With breakAllBlocks on, any hit block is destroyed; otherwise only types listed in
            // blocksToBreak are, and other blocks just stop the arrow.
            if (game.breakAllBlocks) {
                game.destroyArea(loc, 1, shooter.uniqueId)
            } else if (loc.block.type in game.blocksToBreak) {
                game.destroyArea(loc, 1, shooter.uniqueId)
            }
            // Every arrow landing inside the area is removed, whether or not a block broke.
            event.entity.remove()
        }
    }

    @EventHandler
    fun onCreatureSpawn(event: CreatureSpawnEvent) {
        if (event.entity.location.toLocationEntity().isInside(game.corner1, game.corner2)) {
            // Eggs thrown inside the arena hatch no chickens.
            if (event.entity is Chicken && event.spawnReason == CreatureSpawnEvent.SpawnReason.EGG) {
                event.isCancelled = true
            }
        }
    }

    @EventHandler
    fun cancelRegen(event: EntityRegainHealthEvent) {
        if (event.entity is Player) {
            val player = event.entity as Player
            val isInGame = game.players.any { 
                it.player.uuid == player.uniqueId && 
                it.state != PlayerState.LEFT && 
                it.state != PlayerState.NOT_PARTICIPATING 
            }
            if (!isInGame) return
            
            // CUSTOM regains still go through, so healing set by plugins works, while natural,
            // food and potion regeneration are blocked.
            if (event.regainReason != EntityRegainHealthEvent.RegainReason.CUSTOM) {
                event.isCancelled = true
            }
        }
    }

    @EventHandler
    fun cancelPickup(event: EntityPickupItemEvent) {
        if (event.entity is Player) {
            val player = event.entity as Player
            val isInGame = game.players.any { 
                it.player.uuid == player.uniqueId && 
                it.state != PlayerState.LEFT && 
                it.state != PlayerState.NOT_PARTICIPATING 
            }
            if (!isInGame) return
            
            // The item entity is deleted, not just left lying on the floor.
            event.item.remove()
            event.isCancelled = true
        }
    }
}
