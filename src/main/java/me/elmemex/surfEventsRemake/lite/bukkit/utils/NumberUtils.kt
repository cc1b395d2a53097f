package me.elmemex.surfEventsRemake.lite.bukkit.utils

// Locales with a comma decimal separator are normalised before parsing
fun Double.format(digits: Int = 2) = "%.${digits}f".format(this).replace(",", ".").toDouble()
/**
 * Rounds to digits decimal places, e.g. 1.456f becomes 1.46f.
 */
fun Float.format(digits: Int = 2) = "%.${digits}f".format(this).replace(",", ".").toFloat()
