/*
 * Handles the events command by opening the events schedule menu for the current day. The Bukkit
 * sender is first wrapped as a domain sender. A non-player is told to be a player, and a player
 * without the scheduler view permission receives the no-permission message. Only then does the
 * menu use case run, with today's day supplied by DayOfWeekMapper.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitSenderAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.DayOfWeekMapper
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class EventsCommand : CommandExecutor {

    private val openMenuUseCase: OpenMenuUseCase = UseCases.openMenuUseCase
    private val messagingService: MinigameMessagingService = Services.messagingService

    override fun onCommand(sender: CommandSender, command: Command, alias: String, args: Array<out String>): Boolean {
        // Only a sender whose wrapped form is a PlayerEntity gets past the check below.
        val commandUser: SenderEntity = if (sender !is Player) BukkitSenderAdapter(sender) else sender.surfPlayer()
        if (commandUser !is PlayerEntity) {
            // The message is sent and true is returned, so Bukkit adds no usage text.
            return messagingService.sendMessage("You must be a player to use this command!", commandUser).let { true }
        }
        if (!commandUser.hasPermission("surfevents.view.scheduler")) {
            commandUser.sendMessage(MainConfigMessages.NO_PERMISSION)
            // Returning false makes Bukkit also print the command's usage message after the
            // no-permission text.
            return false
        }
        openMenuUseCase(MenuId.EventsSchedule(DayOfWeekMapper().todayAsDomainDay()), commandUser)
        return true
    }
}
