/*
 * Declares a singleton implementing MinigameTasksId, so exactly one shared instance exists.
 */
package me.elmemex.surfEventsRemake.lite.games.topkiller

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object TopKillerInvincibleTask : MinigameTasksId
