/*
 * Pastes a schematic file at a given corner location and lists the schematic names found under a
 * directory path.
 */
package me.elmemex.surfEventsRemake.abstractions.managers

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

interface SchematicManager {
    fun pasteSchematic(schematicFilePath: String, cornerLocationEntity: LocationEntity)
    fun getSchematicsNames(directoryPath: String): Set<String>
}
