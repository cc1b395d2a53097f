/*
 * Stateless singleton MinigameTasksId; being an object, equality is identity.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object BLOCKPARTYSTARTROUND : MinigameTasksId
