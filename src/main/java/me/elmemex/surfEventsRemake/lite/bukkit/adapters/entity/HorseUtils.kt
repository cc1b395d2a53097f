/*
 * Helpers that act directly on Bukkit horses. makeRideable tames the horse, sets the player as
 * owner and then puts a new saddle in the saddle slot, replacing any saddle already there.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.entity

import org.bukkit.Material
import org.bukkit.entity.AbstractHorse
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

object HorseUtils {

    fun giveSaddle(horse: AbstractHorse) {
        val inventory = horse.inventory
        inventory.saddle = ItemStack(Material.SADDLE)
    }

    fun makeRideable(horse: AbstractHorse, player: Player) {
        horse.isTamed = true
        horse.owner = player

        giveSaddle(horse)
    }

    fun setJumpStrength(horse: AbstractHorse, value: Double) {
        horse.jumpStrength = value
    }

}
