/*
 * Maps today's date, read from the system clock in the default time zone, to the domain WeekDay
 * enum with one branch for each java.time day.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import java.time.DayOfWeek
import java.time.LocalDate
import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay

class DayOfWeekMapper {
    fun todayAsDomainDay(): WeekDay {
        return when (LocalDate.now().dayOfWeek) {
            DayOfWeek.MONDAY -> WeekDay.MONDAY
            DayOfWeek.TUESDAY -> WeekDay.TUESDAY
            DayOfWeek.WEDNESDAY -> WeekDay.WEDNESDAY
            DayOfWeek.THURSDAY -> WeekDay.THURSDAY
            DayOfWeek.FRIDAY -> WeekDay.FRIDAY
            DayOfWeek.SATURDAY -> WeekDay.SATURDAY
            DayOfWeek.SUNDAY -> WeekDay.SUNDAY
        }
    }

}
