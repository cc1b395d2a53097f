/*
 * Declares the entry point that puts a player into config edit mode for one key of a game's
 * config, along with the menu to reopen afterwards and the section, game and config types.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.config

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

/**
 * Use case to initiate the config edit mode for a player.
 */
interface StartConfigEditModeUseCase {
    /**
     * currentList may be left out, and it is then an empty list.
     */
    operator fun invoke(
        player: PlayerEntity,
        gameId: MinigameId,
        menuToReturn: MenuId,
        sectionType: SectionType,
        gameType: String,
        configType: String,
        currentKey: String,
        currentList: List<String> = emptyList()
    )
}
