/*
 * Permission node strings kept as compile-time constants, so every check that uses them spells
 * each node the same way.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

object Permissions {
    const val ADMIN = "surfevents.admin"
    const val CANCELEVENT = "surfevents.event.cancel"
    const val PLAY = "surfevents.event.play"
    const val STARTEVENT = "surfevents.event.start"
    const val LEAVE = "surfevents.event.leave"
    const val EVENTSCHEDULE = "surfevents.view.scheduler"
    const val BYPASSFORCEJOIN = "surfevents.bypass.forcejoin"
}
