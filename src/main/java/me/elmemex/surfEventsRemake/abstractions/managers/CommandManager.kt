/*
 * Runs a command string either for one player or globally.
 */
package me.elmemex.surfEventsRemake.abstractions.managers

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface CommandManager {
    fun executeForPlayer(command: String,playerEntity: PlayerEntity)
    fun executeGlobal(command: String)
}
