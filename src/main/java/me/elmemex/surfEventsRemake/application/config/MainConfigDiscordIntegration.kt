/*
 * Holds the Discord integration settings as mutable global fields, whose defaults stay in effect
 * until they are assigned.
 */
package me.elmemex.surfEventsRemake.application.config

object MainConfigDiscordIntegration {
    var ENABLED: Boolean = false
    var WEBHOOK: String = ""
    var SENDSTARTINGMESSAGE: Boolean = true
    var STARTINGMESSAGE: String = ""
    var SENDNEXTEVENTMESSAGE: Boolean = true
    var NEXTEVENTMESSAGE: String = ""
}
