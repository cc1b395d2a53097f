/*
 * Holds the logging settings, with defaults that apply until they are reassigned.
 */
package me.elmemex.surfEventsRemake.application.config

object MainConfigLogSystem {
    var ENABLED: Boolean = true
    var DELETEAFTERDAYS: Int = 7
    var EDITORMESSAGES: String = ""
    var SAVE_TESTING: Boolean = false
    var LOG_LEVEL: Int = 1
}
