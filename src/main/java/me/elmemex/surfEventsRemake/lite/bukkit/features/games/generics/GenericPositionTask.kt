/*
 * Singleton id under which the position-check task is registered.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object GenericPositionTask : MinigameTasksId
