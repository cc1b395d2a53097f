package me.elmemex.surfEventsRemake.application.utils

/**
 * Replace the placeholders of a string with the provided values
 *
 * @param placeholders contains the placeholder key and the value to replace
 * @return the string with the replaced placeholders
 */
fun String.placeholders(vararg placeholders: Pair<String, String>): String {
    // Replacements run in argument order, so a value that contains a later "%key%" token is
    // replaced too.
    var returnString = this

    placeholders.forEach {
        // Every occurrence of "%key%" is replaced; unknown tokens stay as they are.
        returnString = returnString.replace("%${it.first}%", it.second)
    }

    return returnString
}
