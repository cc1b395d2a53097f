/*
 * Identifies which menu to build: the objects name fixed menus, while the data classes carry the
 * value that selects content, so two ids with equal fields compare equal.
 */
package me.elmemex.surfEventsRemake.abstractions.menu

import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

sealed class MenuId {
    object StatsList : MenuId()
    object MainMenu : MenuId()
    object EventsList : MenuId()
    object MainConfig : MenuId()
    data class EventsSchedule(val weekDay: WeekDay) : MenuId()
    data class EventsRunning(val forAdmin: Boolean) : MenuId()
    data class EventEdit(val gameId: MinigameId) : MenuId()
    /**
     * gameId is nullable, so a section can be requested with no game attached.
     */
    data class EditSection(val sectionType: SectionType, val gameId: MinigameId?) : MenuId()
}
