/*
 * Task key under which the invincibility timer is registered in game.tasks.
 */
package me.elmemex.surfEventsRemake.lite.games.paintball

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object PaintballInvencible : MinigameTasksId
