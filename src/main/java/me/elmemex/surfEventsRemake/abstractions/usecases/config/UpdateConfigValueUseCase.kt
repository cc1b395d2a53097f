package me.elmemex.surfEventsRemake.abstractions.usecases.config

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

/**
 * Use case to update a value inside a config file.
 */
interface UpdateConfigValueUseCase {
    /**
     * rawValue is typed Any, so the implementation decides how to convert it before writing under
     * key.
     */
    operator fun invoke(key: String, rawValue: Any, fileName: String, player: PlayerEntity, filePath: String)
}
