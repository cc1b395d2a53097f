/*
 * Holds one shared Bukkit-backed instance of each platform adapter. All of them are created
 * together the first time the object is accessed. Other code reaches the Bukkit implementations
 * through the abstraction interfaces. Every field is a val, so these instances cannot be swapped
 * at runtime.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import me.elmemex.surfEventsRemake.abstractions.adapters.EnchantmentAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.EntityAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.HealthAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.ItemAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.ParticleAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.WorldAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.entity.BukkitEntityAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.item.BukkitEnchantmentAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.item.BukkitItemAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.player.BukkitHealthAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual.BukkitParticleAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.world.BukkitWorldAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.utils.JsonParser

object Adapters {
    /**
     * This field is typed as the concrete JsonParser rather than an interface, so callers depend
     * on that class directly.
     */
    val jsonParser = JsonParser()
    val health: HealthAdapter = BukkitHealthAdapter()
    val enchantment: EnchantmentAdapter = BukkitEnchantmentAdapter()
    val entity: EntityAdapter = BukkitEntityAdapter()
    val item: ItemAdapter = BukkitItemAdapter()

    val worldAdapter: WorldAdapter = BukkitWorldAdapter()
    val particleAdapter: ParticleAdapter = BukkitParticleAdapter()

}
