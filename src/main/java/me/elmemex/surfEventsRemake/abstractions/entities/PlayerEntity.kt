/*
 * Describes a player who is also a sender. It lets callers read and change vitals, experience,
 * game mode and flying, and read the location and active potion effects. It also offers actions
 * for effects, the inventory, teleporting and menus.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.enums.PotionEffectTypeEnum
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId

interface PlayerEntity : SenderEntity {
    val uuid: UUID
    var level: Int
    var exp: Float

    var food: Int
    var health: Double
    var gameMode: GamemodeType
    var flyingState: Boolean

    val location: LocationEntity
    val potionEffects: List<PotionEffectEntity>

    fun isOnline(): Boolean

    fun applyPotionEffect(potionEffect: PotionEffectEntity)
    fun clearPotionEffects()
    fun removePotionEffect(potionEffect: PotionEffectTypeEnum)
    fun clearInventory()
    fun teleport(location: LocationEntity, teleportVehicle: Boolean = false)
    /**
     * Overload that takes a stored location snapshot; as in the other overload, teleportVehicle
     * defaults to false.
     */
    fun teleport(location: LocationSnapshot, teleportVehicle: Boolean = false)
    fun restoreMaxHealth()

    fun closeInventory()
    fun openMenu(menuId: MenuId)
    fun updateCurrentMenu(newItems: Map<Int, MenuItemEntity>, clear: Boolean = false)
}
