/*
 * Contract for starting the warmup of the minigame named by gameId, with announcement count and
 * time.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface StartGameWarmupUseCase {

    operator fun invoke(
        announcements: Int,
        announcementTime: Int,
        gameId: MinigameId,
    )

}
