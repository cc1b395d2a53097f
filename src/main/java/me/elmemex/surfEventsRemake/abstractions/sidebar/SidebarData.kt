/*
 * Pairs one player's UUID with the set of sidebar lines shown to them.
 */
package me.elmemex.surfEventsRemake.abstractions.sidebar

import java.util.UUID

data class SidebarData(
    val playerId: UUID,
    val content: Set<SidebarLine>,

)
