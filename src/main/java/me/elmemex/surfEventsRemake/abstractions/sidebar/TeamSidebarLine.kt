/*
 * A sidebar row like SidebarLine, but the team id is required.
 */
package me.elmemex.surfEventsRemake.abstractions.sidebar

data class TeamSidebarLine(val content: String, val index: Int, val teamId: String)
