/*
 * Holds the exit location, which must be assigned before it is read.
 */
package me.elmemex.surfEventsRemake.application.config

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

object MainConfigLocations {
    lateinit var EXIT: LocationEntity
}
