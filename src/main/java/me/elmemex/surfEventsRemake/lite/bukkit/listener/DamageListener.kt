/*
 * Decides which damage the players of one game may deal and take. Vehicle damage by participants
 * is always cancelled. Hits on mobs go to a DamageFeature game's onMobTakeDamage or are cancelled.
 * Damage to a participant is cancelled unless the game is RUNNING, allows damage and implements
 * DamageFeature; team games also cancel hits from allies. A hit that isDeath reports as fatal is
 * cancelled after the game has handled it, and the player's max health is restored instead.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.getDamagerPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.features.isDeath
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.vehicle.VehicleDamageEvent

class DamageListener(private val game: SurfEventsMinigame) : Listener {

    @EventHandler
    fun handleVehicleDamage(event: VehicleDamageEvent) {
        // Returns when there is no attacker or the attacker is not in this game.
        val damager = game.playerRepository[event.attacker?.uniqueId ?: return] ?: return
        if (damager.state != PlayerState.LEFT && damager.state != PlayerState.NOT_PARTICIPATING) {
            event.isCancelled = true
        }
    }

    /**
     * HIGHEST priority runs late, so the cancel state set here overrides listeners of lower
     * priority.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    fun onDamage(event: EntityDamageEvent) {
        // Damage from a player, or an arrow a player shot, to a non-player entity: only games with
        // the damage feature get it, and only when the damager is a player.
        if (event is EntityDamageByEntityEvent && event.entity !is Player) {
            // When getDamagerPlayer gives null, the direct damager's id is looked up, so a damager
            // that is not in the repository returns here.
            val damager = game.playerRepository[(event.getDamagerPlayer() ?: event.damager).uniqueId] ?: return
            if (damager.state != PlayerState.LEFT && damager.state != PlayerState.NOT_PARTICIPATING) {
                if (game is DamageFeature) {
                    // Only a direct player hit reaches the game; other damagers leave the event
                    // unchanged.
                    if (event.damager !is Player) return
                    game.onMobTakeDamage(event.entity, damager, event)
                } else {
                    event.isCancelled = true
                }
            }
            // Returning keeps mob hits out of the player-victim checks below.
            return
        }

        val entity = event.entity

        val player = game.playerRepository[entity.uniqueId] ?: return
        if (player.state != PlayerState.LEFT && player.state != PlayerState.NOT_PARTICIPATING) {
            if (game.state != MinigameState.RUNNING) {
                event.isCancelled = true
                return
            }
            if (!game.allowDamage) {
                event.isCancelled = true
                return
            }
            if (MainConfigSettings.CUSTOM_DAMAGE_LISTENER) {
                // With CUSTOM_DAMAGE_LISTENER on, a cancel set by an earlier handler is undone, so
                // this listener and the game decide.
                event.isCancelled = false
            }

            if (game is DamageFeature) {
                if (game is TeamBasedGame) {
                    // Ally UUIDs are compared with the resolved damager, so friendly fire is
                    // cancelled before the game sees it; the check only applies when the damager
                    // resolves to a player.
                    val allies = game.getAllies(entity.uniqueId).map { it.player.uuid }
                    if (event is EntityDamageByEntityEvent) {
                        val damager = event.getDamagerPlayer()
                        if (damager != null && allies.contains(damager.uniqueId)) {
                            event.isCancelled = true
                            return
                        }
                    }
                }
                game.onTakeDamage(player, event)
                // Checked after onTakeDamage, so the game still sees the fatal hit; the cancel and
                // the health restore then replace the death.
                if (event.isDeath()) {
                    player.player.restoreMaxHealth()
                    event.isCancelled = true
                }
            } else {
                event.isCancelled = true
            }
        }
    }
}
