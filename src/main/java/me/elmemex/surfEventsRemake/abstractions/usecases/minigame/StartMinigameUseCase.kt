package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

interface StartMinigameUseCase {

    /**
     * Takes only a game id; every other input is looked up elsewhere.
     */
    operator fun invoke(gameId: String)

}
