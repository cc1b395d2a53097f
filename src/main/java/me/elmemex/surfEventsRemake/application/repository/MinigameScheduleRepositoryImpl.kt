/*
 * Keeps an in-memory set of scheduled minigames and answers queries about it. The set is rebuilt
 * from the text lines in MainConfigEntries.ENTRIES. updateSchedule clears the set, then parses
 * each line as a comma-separated game id, time and optional weekday, dropping lines without a
 * parsable time. The day query counts EVERYDAY entries as matching any weekday. The next-game
 * query picks the entry with the fewest minutesFromNow from today's weekday and the current local
 * time. Until updateSchedule has run, every query sees an empty schedule.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.time.LocalTime

import me.elmemex.surfEventsRemake.abstractions.entities.DateEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledMinigame
import me.elmemex.surfEventsRemake.abstractions.entities.minutesFromNow
import me.elmemex.surfEventsRemake.abstractions.enums.WeekDay
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameScheduleRepository
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigEntries
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.DayOfWeekMapper

class MinigameScheduleRepositoryImpl : MinigameScheduleRepository {

    private val scheduledGames = mutableSetOf<ScheduledMinigame>()

    override fun getFullSchedule(): Set<ScheduledMinigame> {
        // This hands out the live mutable set typed as read-only, so its contents change on the
        // next updateSchedule.
        return scheduledGames
    }

    override fun getDaySchedule(weekDay: WeekDay): Set<ScheduledMinigame> {
        // Builds a new set each call. With one MONDAY entry and one EVERYDAY entry, asking for
        // MONDAY returns both, while any other day returns only the EVERYDAY one.
        return scheduledGames.filter {
            it.datetime.day == weekDay || it.datetime.day == WeekDay.EVERYDAY
        }.toSet()
    }

    override fun getNextMinigameScheduled(): ScheduledMinigame? {
        val list = scheduledGames.toList()
        val day = DayOfWeekMapper().todayAsDomainDay()
        val time = LocalTime.now()
        return findNext(list, day, time)
    }

    override fun updateSchedule() {
        Services.loggerService.testing("[Schedule] === updateSchedule START ===")

        val entries = MainConfigEntries.ENTRIES
        Services.loggerService.testing("[Schedule] Loaded entries size=${entries.size}")

        // Clearing first means lines removed from the config disappear from the schedule, and an
        // empty entry list leaves no games scheduled.
        scheduledGames.clear()

        entries.forEach { stringLine ->
            Services.loggerService.testing("[Schedule] Processing line='$stringLine'")

            when (val parsedScheduledGame = parseScheduledGameFromString(stringLine)) {
                null -> {
                    Services.loggerService.testing("[Schedule][WARN] Skipping invalid entry='$stringLine'")
                }

                else -> {
                    scheduledGames.add(parsedScheduledGame)
                    Services.loggerService.testing("[Schedule] Added -> $parsedScheduledGame")
                }
            }
        }

        Services.loggerService.testing("[Schedule] Final scheduledGames size=${scheduledGames.size}")
        Services.loggerService.testing("[Schedule] === updateSchedule END ===")
    }

    private fun findNext(
        list: List<ScheduledMinigame>,
        nowDay: WeekDay,
        nowTime: LocalTime
    ): ScheduledMinigame? {
        // Returns null when nothing is scheduled. On a tie, the first entry in set iteration order
        // wins, because minByOrNull only replaces on a strictly smaller value.
        return list.minByOrNull { scheduledGame ->
            scheduledGame.datetime.minutesFromNow(nowDay, nowTime)
        }
    }

    private fun getDayOfWeekByName(name: String): WeekDay {
        return try {
            // Upper-casing lets a lowercase name match an enum constant's name, but surrounding
            // spaces still make valueOf fail.
            val normalized = name.uppercase()
            val result = WeekDay.valueOf(normalized)
            Services.loggerService.testing("[Schedule] Parsed weekday='$name' -> $result")
            result
        } catch (e: Exception) {
            // An unknown weekday does not reject the line, so a misspelled day makes the game run
            // every day.
            Services.loggerService.testing("[Schedule][WARN] Invalid weekday '$name', defaulting to EVERYDAY")
            WeekDay.EVERYDAY
        }
    }

    private fun parseScheduledGameFromString(entry: String): ScheduledMinigame? {
        Services.loggerService.testing("[Schedule] Parsing entry='$entry'")

        // Parts are not trimmed, so "game, 18:00" yields " 18:00", which fails the time parse and
        // drops the line.
        val entrySplit = entry.split(",")
        Services.loggerService.testing("[Schedule] Split parts=$entrySplit size=${entrySplit.size}")

        val gameIdString = entrySplit.getOrNull(0) ?: run {
            Services.loggerService.testing("[Schedule][ERROR] Missing gameId in entry='$entry'")
            return null
        }

        // A line with no comma, including an empty line, has only one part and is rejected here.
        val timeString = entrySplit.getOrNull(1) ?: run {
            Services.loggerService.testing("[Schedule][ERROR] Missing time in entry='$entry'")
            return null
        }

        val localTime = try {
            // This uses the ISO local time format, so "18:30" and "18:30:15" parse, while "6:30"
            // throws and the entry is skipped.
            LocalTime.parse(timeString)
        } catch (e: Exception) {
            Services.loggerService.testing("[Schedule][ERROR] Invalid time '$timeString' in entry='$entry'")
            return null
        }

        Services.loggerService.testing("[Schedule] Parsed time='$timeString' -> $localTime")

        // A missing third part means every day, and any parts after the third are ignored.
        val dayOfWeekString = entrySplit.getOrNull(2) ?: "everyday"
        Services.loggerService.testing("[Schedule] Day string='$dayOfWeekString'")

        val dateEntity = DateEntity(
            localTime,
            getDayOfWeekByName(dayOfWeekString)
        )

        val result = ScheduledMinigame(
            MinigameId(gameIdString),
            dateEntity
        )

        Services.loggerService.testing(
            "[Schedule] Created ScheduledMinigame " +
                    "gameId=$gameIdString time=$localTime day=${dateEntity.day}"
        )

        return result
    }
}
