/*
 * Joins a string list into one string, adding a newline after each item, or a space when
 * splitByLines is false.
 */
@file:JvmName("MainConfigMessagesKt")

package me.elmemex.surfEventsRemake.application.config

fun List<String>.parseString(splitByLines: Boolean = true): String {
    var finalString = ""

    for (string in this) {
        // The separator also follows the last item: ["a","b"] gives "a\nb\n".
        finalString+=if(splitByLines) "$string\n" else "$string "
    }

    return finalString
}
