/*
 * Creates a new event from a type and a name: the type must pass the registry check, no config may
 * yet exist for the name, and then a default config for the type is written and cached. Each
 * outcome is reported to the sender.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.CreateMinigameUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class CreateMinigameUseCaseImpl : CreateMinigameUseCase {

    private val fileFactory = Services.fileFactory
    private val gameRegistryManager = Services.minigameRegistry
    private val configRepository = Repositories.configRepository

    // Game types that only exist in the full version of the plugin
    private val fullGames = listOf("bedwars", "bombwars", "capture", "fight", "frog", "glassrunner",
        "horserace","hotpotato", "quake", "runner", "sheepwars", "skywars", "speedbuilders", "spleeg", "tribal")

    fun getFullGames() = fullGames

    override fun invoke(type: String, name: String, sender: SenderEntity) {
        if (!gameRegistryManager.isTypeValid(type)) {
            // Reached only for a type the registry rejects: names in fullGames get their own
            // message, and any other type gets the generic one.
            if (fullGames.contains(type)) {
                sender.sendMessage("$type is only available at the full version!")
            } else {
                sender.sendMessage("Invalid minigame type $type!")
            }
            return
        }

        // For the name arena1 this is games/arena1/config.yml, so a second create with that name
        // stops at the existence check below.
        val filePath = "games/$name/config.yml"

        if (fileFactory.checkFileExistence(filePath)) {
            sender.sendMessage("The config file already exists for a game called $name!")
            return
        }

        configRepository.updateConfigWithDefaults(filePath, type)
        configRepository.cacheGameFile(filePath)

        sender.sendMessage("<green>New event <gold>$name <green>of type <red>$type <green> successfully created!")
    }

}
