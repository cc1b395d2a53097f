/*
 * Pairs a time of day with a weekday, prints the time as HH:mm and counts the minutes until that
 * slot next comes round from a given day and time.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay
import me.elmemex.surfEventsRemake.abstractions.enums.indexOrNull

data class DateEntity(
  val time: LocalTime,
  val day: WeekDay,
)

fun DateEntity.toStringFormat(): String {
  val formater = DateTimeFormatter.ofPattern("HH:mm")
  return time.format(formater)
}

// Minutes until the next occurrence of this date, wrapping by a day or a week.
fun DateEntity.minutesFromNow(nowDay: WeekDay, nowTime: LocalTime): Long {
  // Seconds are dropped, so 10:00:59 counts as minute 600.
  val minutesNow = nowTime.toSecondOfDay() / 60L
  val minutesTarget = time.toSecondOfDay() / 60L

  if (day == WeekDay.EVERYDAY) {
    // An equal time counts as a full day away, never zero: a target of 08:00 (480) at 10:00 (600)
    // gives 1440 - 120 = 1320.
    return if (minutesTarget > minutesNow) { minutesTarget - minutesNow } else { 1440L + (minutesTarget - minutesNow) }
  }

  // The !! throws if either day has no index.
  val dayIndex = day.indexOrNull()!!
  val nowIndex = nowDay.indexOrNull()!!
  // The +7 keeps the difference non-negative before the modulo: for target index 1 and current
  // index 5, the result is 3.
  val dayDiff = (dayIndex - nowIndex + 7) % 7

  // A target day later in the week adds whole days, so a target clock time earlier than now still
  // gives a positive result. When the days match, the code adds a week only if the target time has
  // already passed.
  return if (dayDiff > 0) (dayDiff * 24L * 60L) + (minutesTarget - minutesNow)
  else if (minutesTarget > minutesNow) minutesTarget - minutesNow
  else (7L * 24L * 60L) + (minutesTarget - minutesNow)
}
