package me.elmemex.surfEventsRemake.lite.games.spleef

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

/**
 * Singleton implementing MinigameTasksId, so one shared instance serves as this task's key.
 */
object SpleefPositionCheckTask: MinigameTasksId
