/*
 * Routes block and air interactions and entity interactions for this game's tracked, participating
 * players. Block and air clicks first go through team selection, which can put the player in a
 * team, and then reach the feature checks. A game that implements InteractionFeature,
 * BuildingFeature or DamageFeature keeps these interactions uncancelled, but only an
 * InteractionFeature game gets callbacks. Games with none of these features cancel the
 * interaction, and entity interactions are cancelled for any game without InteractionFeature.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.features.BuildingFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.InteractionFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent

class InteractionListener(private val game: SurfEventsMinigame) : Listener {
    @EventHandler
    fun onInteract(event: PlayerInteractEvent) {
        val player = event.player
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        // Team selection runs before the feature check, so a click can still join a team when the
        // event is cancelled just after.
        handleTeamSelection(gamePlayer)
        // A game with only BuildingFeature or DamageFeature lets the event through with no
        // callback. Actions that are neither right nor left clicks, such as physical ones, also
        // reach no callback.
        if (game is InteractionFeature || game is BuildingFeature || game is DamageFeature) {
            if (game is InteractionFeature) {
                if (event.action.isRightClick) {
                    game.onRightClick(gamePlayer, event)
                } else if (event.action.isLeftClick) {
                    game.onLeftClick(gamePlayer, event)
                }
            }
            return
        }
        event.isCancelled = true
    }

    @EventHandler
    fun onInteractWithEntity(event: PlayerInteractAtEntityEvent) {
        val gamePlayer = game.playerRepository[event.player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        if (game !is InteractionFeature) {
            event.isCancelled = true
            return
        }

        game.onRightClickEntity(gamePlayer, event)
    }

    /**
     * Acts only for a TeamBasedGame in WARMUP or STARTING. The lookup compares only the material
     * of the main-hand item, so any item of that material counts. If two teams share a material,
     * find returns the first entry in the map's iteration order.
     */
    private fun handleTeamSelection(gamePlayer: MinigamePlayer) {
        if(game !is TeamBasedGame) { return }

        if(game.state == MinigameState.WARMUP || game.state == MinigameState.STARTING) {
            val teamSelectionItems = game.teamSelectionItems
            // If toBukkit gives no player, no team is joined.
            val player = gamePlayer.player.toBukkit() ?: return
            val item = player.inventory.itemInMainHand.type

            val team = teamSelectionItems.entries.find { it.value.type == item }
            if (team == null) {
                return
            }

            game.tryToJoinTeam(gamePlayer, team.key)
        }
    }
}
