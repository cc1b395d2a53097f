/*
 * Holds the plugin's message texts in one shared singleton object. Each message is a mutable
 * string property, and the stats text is a list of lines. Since they are properties of a Kotlin
 * object, every reader sees the same values and picks up any reassignment right away.
 * STATS_MESSAGE is the only list; the parseString extension can join it into a single string, one
 * line per entry.
 */
package me.elmemex.surfEventsRemake.application.config

object MainConfigMessages {
    /**
     * Every string property starts empty, so reading one before it is assigned gives blank text.
     */
    var NO_PERMISSION                           = ""
    var NO_PERMISSION_JOIN                      = ""
    var ALREADY_STARTED                         = ""
    var ALREADY_INGAME                          = ""
    var NO_EVENT_RUNNING                        = ""
    var NOT_INGAME                              = ""
    var PLAYER_ELIMINATED                       = ""
    var SPECTATING                              = ""
    var EVENT_CANCELLED                         = ""
    var STARTING_EVENT                          = ""
    var NOT_ENOUGH_PLAYERS                      = ""
    var WINNER_MESSAGE                          = ""
    var NO_WINNERS_MESSAGE                      = ""
    var TIME_LIMIT_REACHED                      = ""
    var MONEY_PRIZE                             = ""
    var DISABLED_COMMAND                        = ""
    var INVENTORY_REQUIRED_EMPTY                = ""
    var INVALID_ARGUMENT                        = ""
    var PLAYER_JOIN                             = ""
    var PLAYER_LEAVE                            = ""
    var INVENTORY_ERROR                         = ""
    var INVENTORY_LOGIN                         = ""
    var PLAYER_INVENTORY_ERROR                  = ""
    var PLAYER_NOT_FOUND                        = ""
    var NEW_EVENT_CREATED                       = ""
    var NEXT_EVENT                              = ""
    var SAME_WORLD_MULTIVERSE                   = ""
    var SCHEDULE_TITLE                          = ""
    var SCHEDULE_PREVIOUS                       = ""
    var SCHEDULE_NEXT                           = ""
    var EVENT_FULL                              = ""
    var SPECTATOR_WARNING                       = ""
    var TOO_FAST                                = ""

//    STATS
    var STATS_MESSAGE                           = listOf<String>()
}
