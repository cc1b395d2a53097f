/*
 * Builds the weekly schedule menu: the events scheduled for one week day as paged entries, plus a
 * fixed row of day-selector buttons. buildMenuDefinition collects both maps, shifts the event
 * entries for the requested page with remapForPage, and sends left clicks to onClick. The button
 * for the shown day is white wool, and the others are black wool carrying the day's enum name in
 * metadata. Clicking a black button opens the menu keyed to that day, while clicks on event
 * entries or the white button are only logged.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.menu

import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.toStringFormat
import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay
import me.elmemex.surfEventsRemake.abstractions.enums.getWeekDayName
import me.elmemex.surfEventsRemake.abstractions.menu.MenuDefinition
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameScheduleRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigPlaceholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.DayOfWeekMapper
import me.elmemex.surfEventsRemake.lite.bukkit.utils.remapForPage

class EventScheduledItems {
    /**
     * The dependencies are read from the shared containers at construction, so those containers
     * must be set up before an instance is made.
     */
    private val minigameScheduleRepository: MinigameScheduleRepository = Repositories.minigameScheduleRepository
    private val minigameInfoService: MinigameInfoService = Services.minigameInfoService

    /**
     * today is the day whose schedule is listed and highlighted, not necessarily the real current
     * day. It defaults to the current day from DayOfWeekMapper and is also stored in the menu id.
     */
    fun buildMenuDefinition(page: Int = 0, today: WeekDay = DayOfWeekMapper().todayAsDomainDay()): MenuDefinition {
        Services.loggerService.testing("[Menu] buildMenuDefinition | page=$page today=$today")
        // Event entries are keyed from 0 and go through remapForPage. The fixed day buttons are
        // passed separately with their absolute slots.
        val items = getItems(today)
        val fixedItems = getFixedItems(today)

        Services.loggerService.testing("[Menu] buildMenuDefinition | itemsSize=${items.size} fixedItemsSize=${fixedItems.size}")
        return MenuDefinition(
            menuId = MenuId.EventsSchedule(today),
            items = items.remapForPage(page),
            fixedItems = fixedItems,
            onLeftClick = { item, player, _ ->
                Services.loggerService.testing("[Menu] onLeftClick | player=${player.name} item=${item.displayName} type=${item.type}")
                onClick(item, player)
            }
        )
    }

    private fun getItems(day: WeekDay): MutableMap<Int, MenuItemEntity> {
        Services.loggerService.testing("[Menu] getItems | day=$day")
        val items = mutableMapOf<Int, MenuItemEntity>()
        // Each schedule entry gets its list position as key, so the menu order is the order
        // returned by getDaySchedule. A day with nothing scheduled yields an empty map.
        minigameScheduleRepository.getDaySchedule(day)
            .forEachIndexed { index, scheduledMinigame ->
                val name = if (scheduledMinigame.gameId == MinigameId("random")) {
                    MainConfigPlaceholders.RANDOM_NAME
                } else {
                    minigameInfoService.getMinigameName(scheduledMinigame.gameId)
                }
                // The only lore line is the scheduled date and time. The icon material also serves
                // as the item type that onClick inspects.
                val description = scheduledMinigame.datetime.toStringFormat()
                val type = if (scheduledMinigame.gameId == MinigameId("random")) {
                    MainConfigPlaceholders.RANDOM_EVENT_ICON
                } else {
                    minigameInfoService.getMinigameIconMaterial(scheduledMinigame.gameId)
                }
                Services.loggerService.testing(
                    "[Menu] getItems | index=$index gameId=${scheduledMinigame.gameId} name=$name type=$type time=$description"
                )
                items[index] = MenuItemEntity(name, listOf(description), type)

            }
        Services.loggerService.testing("[Menu] getItems | total=${items.size}")
        return items
    }

    private fun getFixedItems(today: WeekDay): MutableMap<Int, MenuItemEntity> {
        Services.loggerService.testing("[Menu] getFixedItems | today=$today")
        val fixedItems = mutableMapOf<Int, MenuItemEntity>()
        // The last WeekDay entry is dropped, so one button is built for each remaining entry, in
        // declaration order.
        val days = WeekDay.entries.dropLast(1)
        days.forEachIndexed { index, day ->
            val isToday = day == today
            val type = if (isToday) "WHITE_WOOL" else "BLACK_WOOL"
            Services.loggerService.testing(
                "[Menu] fixedItem | slot=${45 + index} day=$day isToday=$isToday type=$type"
            )
            // Buttons start at slot 46, so the first day sits in 46, the second in 47, and so on.
            // The enum name goes into metadata so that onClick can turn it back into a WeekDay.
            fixedItems[(46 + index)] = MenuItemEntity(
                days[index].getWeekDayName(),
                listOf(),
                type,
                metaData = mapOf("week_day" to days[index].name)
            )
        }
        return fixedItems
    }

    private fun onClick(menuItemEntity: MenuItemEntity, playerEntity: PlayerEntity) {
        Services.loggerService.testing("[Menu] onClick | player=${playerEntity.name} item=${menuItemEntity.displayName} type=${menuItemEntity.type}")
        when (menuItemEntity.type) {
            "BLACK_WOOL" -> {
                Services.loggerService.testing("[Menu] onClick | BLACK_WOOL clicked")
                val weekDayName = menuItemEntity.metaData["week_day"]
                if (weekDayName is String) {
                    Services.loggerService.testing("[Menu] onClick | metadata weekday=$weekDayName")
                    // Turns the stored name back into a WeekDay. valueOf throws
                    // IllegalArgumentException when no constant matches the name.
                    val weekDay = WeekDay.valueOf(weekDayName.uppercase())
                    Services.loggerService.testing("[Menu] onClick | updating menu to weekday=$weekDay")
                    // Opens the schedule menu keyed to the chosen day. No page number is passed
                    // with it.
                    UseCases.openMenuUseCase.invoke(MenuId.EventsSchedule(weekDay), playerEntity)
                } else {
                    Services.loggerService.testing("[Menu][WARN] onClick | WEEK_DAY metadata missing")
                }
            }
        }
    }
}
