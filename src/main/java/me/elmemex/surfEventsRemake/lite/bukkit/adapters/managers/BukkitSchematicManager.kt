/*
 * Pastes a WorldEdit schematic stored under the plugin's data folder into a Bukkit world, and
 * lists schematic file names through the file factory. pasteSchematic walks a fixed chain: file
 * lookup, format detection, clipboard read, world resolution and edit-session paste. It returns
 * early, with only a testing log, when any step finds nothing, and it traces every step with
 * testing-level logs.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers

import com.sk89q.worldedit.WorldEdit
import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats
import com.sk89q.worldedit.function.operation.Operations
import com.sk89q.worldedit.math.BlockVector3
import com.sk89q.worldedit.session.ClipboardHolder

import java.io.File
import java.io.FileInputStream

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchematicManager
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.Bukkit

class BukkitSchematicManager : SchematicManager {

    override fun pasteSchematic(
        schematicFilePath: String,
        cornerLocationEntity: LocationEntity
    ) {
        Services.loggerService.testing("[SCHEMATIC] Requested paste: $schematicFilePath")

        val dataDir = SurfEvents.instance.dataFolder
        val file = File(dataDir, schematicFilePath)

        Services.loggerService.testing("[SCHEMATIC] Full file path: ${file.absolutePath}")

        if (!file.exists()) {
            Services.loggerService.testing("[SCHEMATIC] File does not exist!")
            return
        }

        val format = ClipboardFormats.findByFile(file)
        Services.loggerService.testing("[SCHEMATIC] Detected format: $format")

        // The format is null when WorldEdit does not recognise the file; then no stream is opened
        // and the elvis branch at the end logs the abort.
        val reader = format?.getReader(FileInputStream(file))
        Services.loggerService.testing("[SCHEMATIC] Reader created: ${reader != null}")

        // use closes the reader when the block ends, including on the early return when the world
        // is missing.
        reader?.use {
            Services.loggerService.testing("[SCHEMATIC] Reading clipboard...")
            val clipboard = it.read()
            Services.loggerService.testing("[SCHEMATIC] Clipboard loaded")

            val bukkitWorld = Bukkit.getWorld(cornerLocationEntity.world)
            Services.loggerService.testing("[SCHEMATIC] Bukkit world: $bukkitWorld")

            if (bukkitWorld == null) {
                Services.loggerService.testing("[SCHEMATIC] World is null, aborting paste.")
                return
            }

            val world = BukkitAdapter.adapt(bukkitWorld)
            Services.loggerService.testing("[SCHEMATIC] World adapted")

            val editSession = WorldEdit.getInstance().newEditSession(world)
            Services.loggerService.testing("[SCHEMATIC] EditSession created")

            val pasteX = cornerLocationEntity.x
            // The paste origin sits one block above the corner, so a corner at y=64 pastes at
            // y=65, while x and z are used unchanged.
            val pasteY = cornerLocationEntity.y + 1
            val pasteZ = cornerLocationEntity.z

            Services.loggerService.testing("[SCHEMATIC] Paste location: x=$pasteX y=$pasteY z=$pasteZ")

            // Because air blocks are ignored, blocks already in the world stay wherever the
            // schematic holds air.
            val pasteOperation = ClipboardHolder(clipboard)
                .createPaste(editSession)
                .to(BlockVector3.at(pasteX, pasteY, pasteZ))
                .ignoreAirBlocks(true)
                .build()

            Services.loggerService.testing("[SCHEMATIC] Operation built, executing...")

            // The session is closed even if the paste throws.
            try {
                Operations.complete(pasteOperation)
            } finally {
                editSession.close()
            }

            Services.loggerService.testing("[SCHEMATIC] Operation completed")
            Services.loggerService.testing("[SCHEMATIC] EditSession closed")

        } ?: Services.loggerService.testing("[SCHEMATIC] Reader is null, aborting paste.")
    }

    override fun getSchematicsNames(directoryPath: String): Set<String> {
        Services.loggerService.testing("[SCHEMATIC] Listing schematics in: $directoryPath")

        // Names come straight from the file factory with no filtering by extension, and the set
        // drops duplicates.
        val names = Services.fileFactory.getDirectoryFileNames(directoryPath).toSet()

        Services.loggerService.testing("[SCHEMATIC] Found schematics: $names")

        return names
    }
}
