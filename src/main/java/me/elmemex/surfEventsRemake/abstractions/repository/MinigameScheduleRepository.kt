/*
 * Exposes the minigame schedule as sets of ScheduledMinigame, whole or for one WeekDay, plus the
 * next scheduled entry as a nullable value.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay

interface MinigameScheduleRepository {
    fun getFullSchedule(): Set<ScheduledMinigame>
    fun getDaySchedule(weekDay: WeekDay): Set<ScheduledMinigame>
    fun getNextMinigameScheduled(): ScheduledMinigame?
    fun updateSchedule()
}
