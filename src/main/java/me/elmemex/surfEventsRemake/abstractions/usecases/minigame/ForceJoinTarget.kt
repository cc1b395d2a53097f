/*
 * Selects who is force-joined: everyone online, or one player by name.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

sealed class ForceJoinTarget {
    object AllOnline : ForceJoinTarget()
    data class Player(val name: String) : ForceJoinTarget()
}
