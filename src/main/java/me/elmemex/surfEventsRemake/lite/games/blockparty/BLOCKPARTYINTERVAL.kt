/*
 * Stateless singleton MinigameTasksId with no members, usable as a key.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object BLOCKPARTYINTERVAL : MinigameTasksId
