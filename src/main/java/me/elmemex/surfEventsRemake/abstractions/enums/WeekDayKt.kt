/*
 * Extension functions that map a WeekDay to its display name from MainConfigPlaceholders and to a
 * Sunday-based index. In both functions EVERYDAY is the one entry that gets no real value.
 */
@file:JvmName("WeekDayKt")

package me.elmemex.surfEventsRemake.abstractions.enums

import me.elmemex.surfEventsRemake.application.config.MainConfigPlaceholders

/**
 * EVERYDAY falls to the else branch and returns an empty string. Because of that else, a new enum
 * entry would compile here without a name.
 */
fun WeekDay.getWeekDayName(): String {
    return when (this) {
        WeekDay.SUNDAY -> MainConfigPlaceholders.SUNDAY
        WeekDay.MONDAY -> MainConfigPlaceholders.MONDAY
        WeekDay.TUESDAY -> MainConfigPlaceholders.TUESDAY
        WeekDay.WEDNESDAY -> MainConfigPlaceholders.WEDNESDAY
        WeekDay.THURSDAY -> MainConfigPlaceholders.THURSDAY
        WeekDay.FRIDAY -> MainConfigPlaceholders.FRIDAY
        WeekDay.SATURDAY -> MainConfigPlaceholders.SATURDAY
        else -> ""
    }
}

/**
 * Sunday is 0 and Saturday is 6, which matches the ordinals of the first seven entries. This when
 * lists every entry and has no else, so adding an entry to WeekDay breaks compilation here until
 * it is mapped.
 */
fun WeekDay.indexOrNull(): Int? {
    return when (this) {
        WeekDay.SUNDAY -> 0
        WeekDay.MONDAY -> 1
        WeekDay.TUESDAY -> 2
        WeekDay.WEDNESDAY -> 3
        WeekDay.THURSDAY -> 4
        WeekDay.FRIDAY -> 5
        WeekDay.SATURDAY -> 6
        WeekDay.EVERYDAY -> null
    }
}
