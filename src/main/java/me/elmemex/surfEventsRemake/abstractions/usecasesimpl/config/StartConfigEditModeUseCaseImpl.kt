/*
 * Begins a config edit for one player by saving a ConfigEditSession keyed by their uuid, holding
 * the game, the menu to return to, the section and config types, the key and the starting list.
 * Once it is saved, HandleConfigEditInputUseCaseImpl.canHandle returns true for that player and
 * their chat input is read against this session.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.usecases.config.StartConfigEditModeUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.application.state.ConfigEditSession
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

class StartConfigEditModeUseCaseImpl : StartConfigEditModeUseCase {

    private val sessionManager: ConfigEditSessionRepository = Repositories.configEditSessionRepository

    override fun invoke(
        player: PlayerEntity,
        gameId: MinigameId,
        menuToReturn: MenuId,
        sectionType: SectionType,
        gameType: String,
        configType: String,
        currentKey: String,
        currentList: List<String>
    ) {
        sessionManager.save(
            ConfigEditSession(
                player.uuid,
                gameId.value,
                menuToReturn,
                sectionType,
                gameType,
                configType,
                currentKey,
                currentList.toMutableList()
            )
        )
    }
}
