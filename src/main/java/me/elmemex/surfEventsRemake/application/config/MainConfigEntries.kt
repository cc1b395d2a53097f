/*
 * Holds the configured entries list globally, which starts out empty.
 */
package me.elmemex.surfEventsRemake.application.config

object MainConfigEntries {
    var ENTRIES: List<String> = emptyList()
}
