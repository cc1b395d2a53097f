/*
 * Answers block and item type questions for the game logic: whether a world position holds a
 * chest, whether a stack is one of four ore-type items, and whether a stack or a block is a
 * pressure plate. Location checks convert the LocationEntity to a Bukkit location and read the
 * block there. The two pressure-plate overloads share one material set.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.item

import me.elmemex.surfEventsRemake.abstractions.adapters.ItemAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import org.bukkit.Material
import org.bukkit.block.data.type.Chest
import org.bukkit.inventory.ItemStack

class BukkitItemAdapter : ItemAdapter {

    /**
     * Covers the stone, wood and weighted plate materials listed here; a type absent from this set
     * returns false from both isPressurePlate overloads.
     */
    val pressurePlates = setOf(
        Material.STONE_PRESSURE_PLATE,
        Material.OAK_PRESSURE_PLATE,
        Material.SPRUCE_PRESSURE_PLATE,
        Material.BIRCH_PRESSURE_PLATE,
        Material.JUNGLE_PRESSURE_PLATE,
        Material.ACACIA_PRESSURE_PLATE,
        Material.DARK_OAK_PRESSURE_PLATE,
        Material.MANGROVE_PRESSURE_PLATE,
        Material.CHERRY_PRESSURE_PLATE,
        Material.BAMBOO_PRESSURE_PLATE,
        Material.CRIMSON_PRESSURE_PLATE,
        Material.WARPED_PRESSURE_PLATE,
        Material.HEAVY_WEIGHTED_PRESSURE_PLATE,
        Material.LIGHT_WEIGHTED_PRESSURE_PLATE
    )

    override fun isBlockChest(location: LocationEntity): Boolean {
        val bukkitLoc = location.toBukkitLocation()
        val blockData = bukkitLoc.block.blockData
        Services.loggerService.testing("Block data is $blockData")
        // This tests the block data interface rather than the Material, so any block whose data is
        // Chest passes, including either half of a double chest.
        return blockData is Chest
    }

    override fun isOreItem(item: ItemStack): Boolean {
        // This matches refined drops (ingots, diamonds, emeralds) rather than ore blocks, and the
        // set is rebuilt on every call.
        val ores = setOf(Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT, Material.IRON_INGOT)
        return ores.contains(item.type)
    }

    override fun isPressurePlate(item: ItemStack): Boolean {
        return pressurePlates.contains(item.type)
    }

    override fun isPressurePlate(locationEntity: LocationEntity): Boolean {
        return pressurePlates.contains(locationEntity.toBukkitLocation().block.type)
    }
}
