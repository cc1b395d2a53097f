/*
 * Holds one player's in-progress edit of a config entry: where the entry lives, which key is being
 * edited, and the values gathered so far.
 */
package me.elmemex.surfEventsRemake.application.state

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SectionType

/**
 * Only currentList and the two trailing vars change after creation, so input can build up across
 * steps on the same session object.
 */
data class ConfigEditSession(
    val playerId: UUID,
    val configName: String,
    val menuToReturn: MenuId,
    val sectionType: SectionType,
    val gameType: String,
    val configType: String,
    val currentKey: String,
    val currentList: MutableList<String> = mutableListOf(),
    var firstPairLocationList: Boolean = true,
    var tempCurrentLocationPairString: String = ""
)
