/*
 * One sidebar row: its text, its index, and an optional team id.
 */
package me.elmemex.surfEventsRemake.abstractions.sidebar

data class SidebarLine(
    val text: String,
    val index: Int,
    val teamId: String? = null
)
