package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * Represents a group of Minigame Players
 *
 * @property id The id of the team to differentiate them from the others
 */
interface MinigameTeam {

    /**
     * Distinguishes this team from the others in the same game.
     */
    val id: String
    val displayName: String
    val players: MutableSet<MinigamePlayer>

    /**
     * Liveness is decided by each implementation, not by the player set.
     */
    fun isAlive(): Boolean
}
