/*
 * Holds shared placeholder texts in one singleton object: weekday names, status labels and a few
 * other values. Each is a mutable string that any code can reassign, and every reader then sees
 * the new value.
 */
package me.elmemex.surfEventsRemake.application.config

object MainConfigPlaceholders {
    var NO_GAME             = ""
//    WEEKDAYS
    var MONDAY              = ""
    var TUESDAY             = ""
    var WEDNESDAY           = ""
    var THURSDAY            = ""
    var FRIDAY              = ""
    var SATURDAY            = ""
    var SUNDAY              = ""

    var RANDOM_NAME         = ""
    var RANDOM_EVENT_ICON   = ""
    var SERVER_STARTER      = ""
//    STATUS
    var LOADING             = ""
    var WARMUP              = ""
    var STARTING            = ""
    var COUNTDOWN           = ""
    var RUNNING             = ""
    var FINISHING           = ""
    var CANCELLING          = ""
}
