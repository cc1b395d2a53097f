/*
 * Stateless singleton MinigameTasksId, so every reference is one instance.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object BLOCKPARTYFINISHROUND : MinigameTasksId
