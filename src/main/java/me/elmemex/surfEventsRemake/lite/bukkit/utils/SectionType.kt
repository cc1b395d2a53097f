/*
 * Lists the section kinds, and sectionName in SectionTypeKt gives each one its string key.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

enum class SectionType {
    META,
    MESSAGES,
    COMMANDS,
    LOCATIONS,
    BOSSBAR,
    SCOREBOARD,
    MUSIC,
    SETTINGS,
    STARTING_KIT,
    TEAM_KIT,
    LOOT,
    BUILDINGS,
    MAIN,
    PLACEHOLDERS,
    FINISHING_PHASE,
    DISCORD,
    LOG_SYSTEM,
}
