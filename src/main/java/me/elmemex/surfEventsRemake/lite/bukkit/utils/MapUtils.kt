package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity

fun Map<Int, MenuItemEntity>.remapForPage(
    page: Int,
    pageSize: Int = 54,
    limitPerPage: Int = 45
): Map<Int, MenuItemEntity> {
    // Page 0 keeps keys 0 to 44 unshifted.
    if (page == 0) return filterKeys { it in 0..<limitPerPage }

    // Example: page 1 keeps keys 54 to 98 and shifts them to 0 to 44.
    val fromIndex = page * pageSize
    val toIndex = fromIndex + limitPerPage

    // Shift the selected keys back so the page starts at slot 0
    return filterKeys { it in fromIndex..<toIndex }
        .mapKeys { it.key - (pageSize * page) }
}
