/*
 * Converts between strings and Adventure components: legacy ampersand codes are rewritten to
 * MiniMessage tags before MiniMessage parsing, and components can be serialized back to
 * MiniMessage or section-sign legacy text.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import java.util.Locale
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer

fun String.parseColors(): Component {
    // Only the section sign itself is removed, so "§aHi" becomes "aHi".
    val withoutColorCodes = if (this.contains("§")) {
        this.replace("§", "")
    } else this

    val legacyRegex = Regex("&([0-9a-fk-or])", RegexOption.IGNORE_CASE)
    // The match ignores case, so "&AHi" becomes "<green>Hi" and "&lX" becomes "<bold>X".
    val replaced = legacyRegex.replace(withoutColorCodes) { match ->
        val code = match.groupValues[1].lowercase(Locale.ROOT)
        legacyToMiniMessage[code] ?: match.value
    }

    return MiniMessage.miniMessage().deserialize(replaced)
}


fun String.stripColor(): String {
    return MiniMessage.miniMessage().stripTags(this)
}


/**
 * Produces MiniMessage markup text, the reverse of MiniMessage deserialization.
 */
fun Component.deserialize(): String {
    return MiniMessage.miniMessage().serialize(this)
}



fun Component.handleLegacy(): String {
    return LegacyComponentSerializer.legacySection().serialize(this)
}

fun String.legacyParser(): String {
    // Every ampersand is replaced, not only those followed by a code character.
    return this.replace("&", "§")
}


private val legacyToMiniMessage = mapOf(
    "0" to "<black>",
    "1" to "<dark_blue>",
    "2" to "<dark_green>",
    "3" to "<dark_aqua>",
    "4" to "<dark_red>",
    "5" to "<dark_purple>",
    "6" to "<gold>",
    "7" to "<gray>",
    "8" to "<dark_gray>",
    "9" to "<blue>",
    "a" to "<green>",
    "b" to "<aqua>",
    "c" to "<red>",
    "d" to "<light_purple>",
    "e" to "<yellow>",
    "f" to "<white>",
    "k" to "<obfuscated>",
    "l" to "<bold>",
    "m" to "<strikethrough>",
    "n" to "<underlined>",
    "o" to "<italic>",
    "r" to "<reset>"
)
