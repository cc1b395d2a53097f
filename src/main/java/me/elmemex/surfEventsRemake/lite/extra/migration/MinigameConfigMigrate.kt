/*
 * Migrates minigames from an older layout into the new per-game folders under games/<name>. In the
 * old layout each game has a YAML file directly in games and its data files under data/<name>.
 * start collects the old .yml files and hands them to a repeating scheduler task that migrates one
 * file per run. migrateGame first creates the minigame and copies mapped config values, then runs
 * type-specific steps that move or convert maps, spawn lists, kits, loot, buildings and
 * schematics. Content conversions go through the shared GsonMigration instance, and config writes
 * go through UseCases.updateConfigValue against games/<name>/config.yml.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.inventory.ItemStack

/**
 * senderEntity receives the refusal message from start and is passed as the acting player to every
 * create and update use-case call.
 */
class MinigameConfigMigrate(val senderEntity: PlayerEntity) {
    /**
     * Handle of the repeating job; the job's lambda reads this field to cancel itself once the
     * iterator is exhausted.
     */
    var task: ScheduledTaskEntity? = null
    private var gsonMigration: GsonMigration = GsonMigration()
    /**
     * The same folder holds the old <name>.yml files and becomes the parent of the new <name>
     * folders.
     */
    private val dir: String = "games"


    companion object {
        /**
         * Shared by all instances; start sets it, and while it is true any later start call only
         * sends the refusal message.
         */
        var isMigrating: Boolean = false
    }

    fun start() {
        if (isMigrating) {
            senderEntity.sendMessage("<aqua>[SurfEvents] <red>You already did the migration process.")
            return
        }

        isMigrating = true

        Services.loggerService.testing("[Migration] === START ===")

        val oldGamesDir = File(SurfEvents.instance.dataFolder, dir)
        Services.loggerService.testing("[Migration] Old games dir=${oldGamesDir.absolutePath}")

        // listFiles gives null when the folder is missing or unreadable, so the list is empty and
        // the task logs END and cancels on its first run.
        val oldGames = oldGamesDir.listFiles()?.filter { it.name.endsWith(".yml") } ?: emptyList()
        Services.loggerService.testing("[Migration] Found games=${oldGames.map { it.name }}")

        // The lambda below captures this iterator, so each run consumes exactly one file instead
        // of migrating everything in one tick.
        val iterator = oldGames.iterator()

        // Inicia a task repetitiva
        task = Managers.schedulerManager.runRepeating(5L, 5L) { // 5L delay inicial, depois a cada 5 ticks
            if (iterator.hasNext()) {
                val file = iterator.next()

                Services.loggerService.testing("[Migration] Migrating game=${file.name}")

                migrateGame(file.name)
            } else {
                Services.loggerService.testing("[Migration] === END ===")
                task?.cancel()
            }
        }
    }

    private fun migrateGame(oldFileName: String) {
        // Every ".yml" occurrence is removed, e.g. "arena.yml" becomes "arena", which serves as
        // the game name and as the folder name under both data and games.
        val oldName = oldFileName.replace(".yml", "")
        val config =
            YamlConfiguration.loadConfiguration(File(SurfEvents.instance.dataFolder, "$dir/$oldFileName"))

        // A file without event-type is skipped entirely, with no minigame created for it.
        val type = config.getString("event-type") ?: return
        // The old "bomberman" type is now called "bombwars"
        val realType = if (type == "bomberman") "bombwars" else type

        // Runs before the type steps, so the minigame created there already exists when the steps
        // below write into games/<name>/config.yml.
        migrateConfig(type, oldName, realType, config)

        // Branches match the old type name from the file, not realType; a type with no listed
        // branch gets only the config migration.
        when (type) {
            "skywars" -> {
                migrateMap(oldName, "map.json")
                migrateSpawnLocations(oldName, "locations.json", "locations.teleport-locations")
                moveSkyWarsLootFiles(oldName, "centerItems.json", "center.json")
                moveSkyWarsLootFiles(oldName, "regularItems.json", "regular.json")
            }
            "horserace" -> {
                migrateSpawnLocations(oldName, "locations.json", "locations.horses-locations")
            }
            "runner" -> {
                migrateMap(oldName, "map.json")
            }
            "spleef" -> {
                migrateMap(oldName, "map.json")
            }
            "spleeg" -> {
                migrateMap(oldName, "map.json")
            }
            "tribal" -> {
                convertGameKit(oldName, "gamekit.json", "red_kit.json")
                convertGameKit(oldName, "gamekit2.json", "blue_kit.json")
                migrateMap(oldName, "map.json")
            }
            "bedwars" -> {
                migrateMap(oldName, "map.json")
            }
            "frog" -> {
                // migrateMap always writes map.json, so frog's old blocks.json ends up stored as
                // map.json.
                migrateMap(oldName, "blocks.json")
            }
            "sumo" -> {
                convertGameKit(oldName, "gamekit.json", "red_kit.json")
                val gamekit2File = File(SurfEvents.instance.dataFolder, "data/$oldName/gamekit2.json")
                if (gamekit2File.exists()) {
                    convertGameKit(oldName, "gamekit2.json", "blue_kit.json")
                } else {
                    // No second kit, so the red kit is reused as the blue one
                    convertGameKit(oldName, "gamekit.json", "blue_kit.json")
                }
            }
            "fight" -> {
                convertGameKit(oldName, "gamekit.json", "red_kit.json")
                convertGameKit(oldName, "gamekit2.json", "blue_kit.json")
            }
            "quake" -> {
                migrateSpawnLocations(oldName, "locations.json", "locations.spawns")
            }
            "topkiller" -> {
                migrateSpawnLocations(oldName, "locations.json", "locations.respawn-locations")
                convertGameKit(oldName, "gamekit.json", "items.json")

            }
            "capture" -> {
                convertGameKit(oldName, "gamekit.json", "red_kit.json")
                convertGameKit(oldName, "gamekit2.json", "blue_kit.json")
            }
            "speedbuilders" -> {
                migrateSpeedBuildersLocations(oldName, "locations.json", "locations.build-arenas")
                transferBuildings(oldName, config)
            }
            "blockparty" -> {
                migrateSchematicsFolder(oldName)
            }
            "sheepwars" -> {
                migrateSpawnLocations(oldName, "locations.json", "locations.spawn-locations")
                convertGameKit(oldName, "gamekit.json", "red_kit.json")
                convertGameKit(oldName, "gamekit2.json", "blue_kit.json")
            }
            "boatrace" -> {
                migrateSpawnLocations(oldName, "locations.json", "locations.boats-locations")
            }
            else -> {
            }
        }
    }

    /**
     * Creates any missing parent folders and an empty file; the caller's writeText then replaces
     * its contents.
     */
    private fun checkDirectory(output: File) {
        val buildingsDir = output.parentFile
        if (!buildingsDir.exists()) {
            buildingsDir.mkdirs() // Make sure that we have all the folders that we need
        }
        if (!output.exists()) {
            output.createNewFile()
        } // Make sure that it has our file
    }

    private fun convertBlocksBackAndSave(oldName: String, inputFileName: String, outputFilename: String) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val input = File(SurfEvents.instance.dataFolder, "data/$oldName/builds/$inputFileName")
        val output = File(SurfEvents.instance.dataFolder, "games/$oldName/buildings/$outputFilename")

        checkDirectory(output)
        val map1 = gson.fromJson<Map<String, String>>(
            input.readText(),
            object : TypeToken<Map<String, String>>() {}.type
        )

        val converted = gsonMigration.convertBack(map1)
        val s = gson.toJson(converted)
        output.writeText(s)
    }


    /**
     * Loads the bundled resource migration/<realType>.yaml, whose top-level keys are sections and
     * whose entries map a new subkey to an old config path. For example, a section "messages"
     * holding "start: start-message" copies the old "start-message" value into "messages.start".
     * Without the resource, only a warning is logged and no values are copied.
     */
    private fun getOldValues(type: String, realType: String, config: YamlConfiguration, oldName: String) {
        Services.loggerService.testing("[Migration] Mapping old values for type=$type")

        val stream = SurfEvents.instance.getResource("migration/$realType.yaml") ?: run {
            Services.loggerService.testing("[Migration][WARN] No mapper file for type=$realType")
            return
        }

        val mapperYml = YamlConfiguration.loadConfiguration(stream.reader())

        for (sectionKey in mapperYml.getKeys(false)) {

            val section = mapperYml.getConfigurationSection(sectionKey) ?: continue

            // getValues(false) returns only the direct entries of the section, so each mapping is
            // one level deep under its section key.
            for ((newSubKey, oldKey) in section.getValues(false)) {

                var oldValue = config.get(oldKey.toString())
                // Only announce-message holding a list is rewritten. Each entry is turned into a
                // string with the placeholder swapped, e.g. "Join %surfevents_current_game%!"
                // becomes "Join %game_name%!". Other values pass through unchanged.
                if(oldKey == "announce-message") {
                    Services.loggerService.testing("Announce message detected - replacing old placeholder...")
                    if(oldValue is List<*>) {
                        Services.loggerService.testing("is list")
                        val originalList = oldValue as List<Any?>
                        val tempList = originalList.toMutableList<Any?>()
                        for((index, entry) in originalList.withIndex()) {
                            Services.loggerService.testing("Dealing with entry $entry")
                            val newEntry = entry.toString().replace("%surfevents_current_game%", "%game_name%")
                            tempList[index] = newEntry
                        }
                        Services.loggerService.testing("Final modified list: $tempList")
                        oldValue = tempList.toList()
                    }
                }

                Services.loggerService.testing(
                    "[Migration] $oldKey -> $sectionKey.$newSubKey = $oldValue"
                )

                // A null value means the old path is absent, so no update is made and the new
                // config keeps whatever it already holds for that key.
                if (oldValue != null) {
                    UseCases.updateConfigValue.invoke(
                        "$sectionKey.$newSubKey",
                        oldValue,
                        oldName,
                        senderEntity,
                        "games/$oldName/config.yml"
                    )
                }
            }
        }
    }

    private fun migrateConfig(type: String, oldName: String, realType: String, config: YamlConfiguration) {

        Services.loggerService.testing("[Migration] Creating base minigame type=$type name=$oldName")

        // realType is passed here, so an old bomberman game is created as a bombwars minigame.
        UseCases.createMinigameUseCase.invoke(realType, oldName, senderEntity)

        Services.loggerService.testing("[Migration] Applying mapped values")

        getOldValues(type, realType, config, oldName)
    }

    private fun migrateMap(oldName: String, fileName: String) {
        val oldFile = File(SurfEvents.instance.dataFolder, "data/$oldName/$fileName")
        val newDirectory = File(SurfEvents.instance.dataFolder, "$dir/$oldName/map.json")

        Services.loggerService.testing("[Migration] migrateMap $fileName -> ${newDirectory.path}")

        // renameTo moves the file rather than copying it, so the old data/<name> file no longer
        // exists after a successful move.
        oldFile.renameTo(newDirectory)
    }

    private fun migrateSpawnLocations(oldName: String, fileName: String, keyName: String) {
        Services.loggerService.testing("[Migration] migrateSpawnLocations file=$fileName key=$keyName")

        val file = File(SurfEvents.instance.dataFolder, "data/$oldName/$fileName")
        if (!file.exists()) return

        // The whole parsed list is written under keyName in a single update.
        val listParsed = gsonMigration.jsonToYamlList(file)
        Services.loggerService.testing("[Migration] Parsed locations size=${listParsed.size}")

        UseCases.updateConfigValue.invoke(
            keyName,
            listParsed,
            oldName,
            senderEntity,
            "games/$oldName/config.yml"
        )
    }

    private fun transferBuildings(
        oldName: String,
        config: YamlConfiguration,
    ) {
        Services.loggerService.testing("[Migration] transferBuildings")

        // A missing builds folder gives an empty array, and no building is converted.
        val buildFiles = File(SurfEvents.instance.dataFolder, "data/$oldName/builds").listFiles() ?: arrayOf()
        Services.loggerService.testing("[Migration] buildFiles=${buildFiles.map { it.name }}")

        buildFiles.forEach { file ->
            val world = config.getString("setup-center.world") ?: return
            Services.loggerService.testing("[Migration] Converting build=${file.name} world=$world")
            // Input and output use the same file name, moving each build from data/<name>/builds
            // into games/<name>/buildings.
            convertBlocksBackAndSave(oldName, file.name, file.name)
        }
    }

    private fun migrateSpeedBuildersLocations(oldName: String, fileName: String, keyName: String) {
        val file = File(SurfEvents.instance.dataFolder, "data/$oldName/$fileName")
        if (!file.exists()) return

        // Same flow as migrateSpawnLocations, but the file is parsed into build-arena entries
        // instead of plain locations.
        val listParsed = gsonMigration.jsonToBuildArenaList(file)

        UseCases.updateConfigValue.invoke(
            keyName,
            listParsed,
            oldName,
            senderEntity,
            "games/$oldName/config.yml"
        )
    }

    /**
     * The old file is a JSON list of serialized item strings. Each string is decoded with
     * deserializeOld, re-encoded with serializeNew and saved as a JSON list under games/<name>.
     * The old file stays in place.
     */
    private fun moveSkyWarsLootFiles(oldName: String, oldFileName: String, newFileName: String) {
        val oldFile = File(SurfEvents.instance.dataFolder, "data/$oldName/$oldFileName")
        val newFile = File(SurfEvents.instance.dataFolder, "$dir/$oldName/$newFileName")

        if (!oldFile.exists()) return

        // Ensure parent folder exists
        newFile.parentFile.mkdirs()

        val gson = Gson()
        // The anonymous Guava TypeToken subclass captures List<String> so Gson keeps the element
        // type when parsing.
        val type: Type = object : com.google.common.reflect.TypeToken<List<String>>() {}.type

        val oldList: List<String> = gson.fromJson(oldFile.readText(), type)

        val newList = oldList.map { oldSerialized ->
            val item: ItemStack = gsonMigration.deserializeOld(oldSerialized)
            gsonMigration.serializeNew(item)
        }

        val s = gson.toJson(newList)
        newFile.writeText(s)
    }

    /**
     * A missing input kit is skipped without creating an output. Otherwise the converted inventory
     * is written as compact JSON, and the old kit stays in data/<name>.
     */
    private fun convertGameKit(oldName: String, oldFileName: String, newFileName: String) {
        Services.loggerService.testing("[Migration] convertGameKit $oldFileName -> $newFileName")

        val input    = File(SurfEvents.instance.dataFolder, "data/$oldName/$oldFileName")
        val output   = File(SurfEvents.instance.dataFolder, "games/$oldName/$newFileName")

        if (!input.exists()) return
        output.parentFile.mkdirs()

        val converted = gsonMigration.convertInventoryJson(input)
        val s = Gson().toJson(converted)
        output.writeText(s)

        Services.loggerService.testing("[Migration] Kit converted saved=${output.path}")
    }

    /**
     * Moves every top-level entry of data/<name>/schematics into games/<name>/schematics by
     * renaming; a subfolder moves as a whole with its contents.
     */
    private fun migrateSchematicsFolder(oldName: String) {
        val oldFolder = File(SurfEvents.instance.dataFolder, "data/$oldName/schematics")
        val newFolder = File(SurfEvents.instance.dataFolder, "$dir/$oldName/schematics")

        Services.loggerService.testing("[Migration] migrateSchematicsFolder ${oldFolder.path} -> ${newFolder.path}")


        // Without an old schematics folder nothing is created, not even the new folder.
        if (!oldFolder.exists() || !oldFolder.isDirectory) return

        newFolder.parentFile.mkdirs()

        val files = oldFolder.listFiles() ?: arrayOf()

        Services.loggerService.testing("[Migration] schematic files=${files.map { it.name }}")

        if (!newFolder.exists()) newFolder.mkdirs()

        files.forEach { file ->
            val target = File(newFolder, file.name)
            file.renameTo(target)
        }
    }
}
