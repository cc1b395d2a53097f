/*
 * Listens for Bukkit events and, for players still taking part in the paintball match, blocks
 * armor-slot clicks and turns projectile hits into team points. A player counts as active when
 * found in game.players with a state other than LEFT or NOT_PARTICIPATING, and the clicker, the
 * shooter and the target all go through this same check. A hit on an active player of another team
 * who is not invincible respawns that player, adds one to the shooter's team score and broadcasts
 * the kill message to the match.
 */
package me.elmemex.surfEventsRemake.lite.games.paintball

import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.ProjectileHitEvent
import org.bukkit.event.inventory.InventoryClickEvent

/**
 * Gerencia eventos do paintball: hits e projectiles.
 */
class PaintballEvents(
    private val game: PaintballMinigame
) : Listener {

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        // Only clicks on armor slots are examined; clicks on any other slot pass through
        // untouched.
        if (event.slotType != org.bukkit.event.inventory.InventoryType.SlotType.ARMOR) return
        val player = event.whoClicked as? Player ?: return
        
        if (game.players.any { it.player.uuid == player.uniqueId &&
                it.state != PlayerState.LEFT && it.state != PlayerState.NOT_PARTICIPATING }) {
            event.isCancelled = true
        }
    }

    @EventHandler
    fun onProjectileHit(event: ProjectileHitEvent) {
        // Projectiles without a player shooter, such as those fired by blocks, stop here and are
        // left in the world.
        val enemyShooter = event.entity.shooter as? Player ?: return

        if (!game.players.any { it.player.uuid == enemyShooter.uniqueId &&
                it.state != PlayerState.LEFT && it.state != PlayerState.NOT_PARTICIPATING }) return

        // A block hit removes the projectile at once, so it never reaches the player-hit branch
        // below.
        if (event.hitBlock != null) {
            event.entity.remove()
            return
        }

        val hitPlayer = event.hitEntity as? Player
        if (hitPlayer != null && game.players.any { it.player.uuid == hitPlayer.uniqueId &&
                it.state != PlayerState.LEFT && it.state != PlayerState.NOT_PARTICIPATING }) {

            val shooterTeam = game.getPlayerTeam(enemyShooter.uniqueId)
            val targetTeam = game.getPlayerTeam(hitPlayer.uniqueId)

            // Same-team hits, players without a team and invincible targets skip scoring and only
            // fall through to the removal below.
            if (shooterTeam != null && targetTeam != null && shooterTeam.id != targetTeam.id &&
                !game.isInvincible(hitPlayer.uniqueId)) {

                hitPlayer.playSound(hitPlayer.location, Sound.ENTITY_VILLAGER_HURT, 0.5f, 0.5f)
                game.respawnPlayer(hitPlayer)
                game.incrementTeamScore(shooterTeam.id)

                val targetColorName = game.getPlayerTeamColorName(hitPlayer.uniqueId)
                val shooterColorName = game.getPlayerTeamColorName(enemyShooter.uniqueId)

                // The %target% and %shooter% placeholders are replaced with each player's team
                // color name before the broadcast.
                val killMsg = game.killMessage
                    .replace("%target%", targetColorName)
                    .replace("%shooter%", shooterColorName)
                Services.messagingService.broadcastToMinigame(killMsg, game.gameId)

                Managers.audioAdapter.sendAudioEffect(enemyShooter.uniqueId, "minecraft:entity.player.levelup")
            }
        }
        // Every projectile from an active shooter that hits an entity is removed here, whether it
        // scored or not.
        event.entity.remove()
    }
}
