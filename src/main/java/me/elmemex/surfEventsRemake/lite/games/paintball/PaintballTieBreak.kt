/*
 * Task key under which the tie-break timer is registered in game.tasks.
 */
package me.elmemex.surfEventsRemake.lite.games.paintball

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object PaintballTieBreak : MinigameTasksId
