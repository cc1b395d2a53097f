/*
 * Declares the logging calls, one per message level including a testing level, plus a
 * file-deletion check.
 */
package me.elmemex.surfEventsRemake.abstractions.services

interface LoggerService {
    fun debug(msg : String)
    fun error(msg : String)

    fun warn(msg : String)

    fun info(msg : String)

    fun testing(msg : String)

    fun checkToDeleteFiles()

}
