/*
 * Weekdays starting with Sunday, followed by one extra EVERYDAY entry.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class WeekDay {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, EVERYDAY
}
