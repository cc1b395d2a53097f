/*
 * Reports a last-player-remaining win when exactly one player from the repository is still
 * playing; zero or several playing players give false.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.LastPlayerRemainingGame
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class GenericLastPlayerRemainingGame (
    private val playersRepository: MinigamePlayersRepository
) : LastPlayerRemainingGame {

    override fun checkWinCondition(): Boolean = playersRepository.getPlayers().playing().size == 1
}
