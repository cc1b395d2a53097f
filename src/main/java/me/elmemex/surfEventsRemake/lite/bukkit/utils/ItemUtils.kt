/*
 * Converts Bukkit item stacks to and from Base64 text using Bukkit's byte serialization, and
 * reads, writes, snapshots, removes and adds items in a player's inventory. Slot-keyed maps of
 * stacks convert to maps of Base64 strings and back with their keys kept. The player-entity
 * helpers do nothing, or return AIR or an empty map, when no Bukkit player is found.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import java.util.Base64

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

fun ItemStack.serializeItem() = Base64.getEncoder().encodeToString(this.serializeAsBytes())
/**
 * Reverses serializeItem; Java's Base64 decoder throws IllegalArgumentException on malformed
 * input.
 */
fun String.deserializeString(): ItemStack {
    val encodedObject = Base64.getDecoder().decode(this)
    return ItemStack.deserializeBytes(encodedObject)
}

fun PlayerEntity.setItem(item: ItemStack, slot: Int) {
    val player = this.toBukkit()
    player?.inventory?.setItem(slot, item)
}

fun PlayerEntity.getItem(slot: Int): ItemStack {
    val player = this.toBukkit()
    // An empty or unresolvable slot gives a fresh AIR stack instead of null.
    return player?.inventory?.getItem(slot) ?: ItemStack(Material.AIR)
}

/**
 * Empty slots are left out, so map keys are only the occupied slot indices.
 */
fun PlayerEntity.inventoryToMap(): Map<Int, ItemStack> {
    val player = Bukkit.getPlayer(this.uuid)
        ?: return emptyMap()

    return buildMap {
        for (slot in 0 until player.inventory.size) {
            val item = player.inventory.getItem(slot)

            if (item == null)
                continue

            put(slot, item)
        }
    }
}

fun Player.removeItem(material: Material, amount: Int) {
    var remaining = amount
    val contents = this.inventory.contents

    // Drains matching stacks in inventory order. For example, stacks of 10 and 20 with amount 15:
    // the first drops to 0 (5 remaining) and the second to 15. If there are fewer items than
    // asked, every matching stack is emptied.
    for (item in contents) {
        if (item == null || item.type != material) continue

        if (item.amount <= remaining) {
            remaining -= item.amount
            item.amount = 0
        } else {
            item.amount -= remaining
            remaining = 0
        }

        if (remaining <= 0) break
    }
}

fun PlayerEntity.addItem(itemMaterial: Material, amount: Int = 1) {
    val bukkitPlayer = this.toBukkit() ?: return
    val itemStack = ItemBuilder(itemMaterial).build()
    // Set after build, so it replaces whatever amount the builder produced.
    itemStack.amount = amount

    bukkitPlayer.inventory.addItem(itemStack)
}

fun Map<Int, ItemStack>.serialize(): Map<Int, String> {
    return this.mapValues { it.value.serializeItem() }
}

fun Map<Int, String>.deserialize(): Map<Int, ItemStack> {
    return this.mapValues { it.value.deserializeString() }
}
