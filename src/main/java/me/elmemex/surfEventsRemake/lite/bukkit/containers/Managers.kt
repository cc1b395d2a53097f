/*
 * Holds the Bukkit implementations of the scheduler, item, menu and command managers and of the
 * title, action bar and audio adapters. All are created together on the first access to the
 * object. Unlike Adapters, every field is a var, so other code can assign a different
 * implementation at runtime. Readers see whichever instance was assigned last, while code that
 * cached an earlier reference keeps using the old one.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import me.elmemex.surfEventsRemake.abstractions.adapters.ActionbarAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.AudioAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.TittleAdapter
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.abstractions.managers.ItemManager
import me.elmemex.surfEventsRemake.abstractions.managers.MenuManager
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.audio.BukkitAudio
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers.BukkitCommandManager
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers.BukkitItemManager
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers.BukkitMenuManager
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers.BukkitSchedulerManagerAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual.BukkitActionBar
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual.BukkitTitleAdapter

object Managers {
    var schedulerManager: SchedulerManager = BukkitSchedulerManagerAdapter()
    var itemManager: ItemManager = BukkitItemManager()
    var menuManager: MenuManager = BukkitMenuManager()
    var commandManager: CommandManager = BukkitCommandManager()

    var titleManager: TittleAdapter = BukkitTitleAdapter()
    var actionbarAdapter: ActionbarAdapter = BukkitActionBar()
    var audioAdapter: AudioAdapter = BukkitAudio()
}
