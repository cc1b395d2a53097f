/*
 * Maps each section kind to its string key. The when has no else branch, so a new SectionType
 * constant will not compile until it gets a name here.
 */
@file:JvmName("SectionTypeKt")

package me.elmemex.surfEventsRemake.lite.bukkit.utils

fun SectionType.sectionName(): String = when (this) {
    SectionType.META -> "meta"
    SectionType.MESSAGES -> "messages"
    SectionType.COMMANDS -> "commands"
    SectionType.LOCATIONS -> "locations"
    SectionType.BOSSBAR -> "bossbar"
    SectionType.SCOREBOARD -> "scoreboard"
    // Keys do not always echo constant names: MUSIC gives "audio" and DISCORD gives
    // "discord-integration", while separators mix hyphens and underscores.
    SectionType.MUSIC -> "audio"
    SectionType.SETTINGS -> "settings"
    SectionType.STARTING_KIT -> "kit"
    SectionType.TEAM_KIT -> "team_kit"
    SectionType.LOOT -> "loot"
    SectionType.BUILDINGS -> "buildings"
    SectionType.MAIN -> "main"
    SectionType.PLACEHOLDERS -> "placeholders"
    SectionType.FINISHING_PHASE -> "finishing-phase"
    SectionType.DISCORD -> "discord-integration"
    SectionType.LOG_SYSTEM -> "log-system"
}
