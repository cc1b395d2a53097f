/*
 * Exposes a Bukkit Player as a PlayerEntity. Reads such as location, health and potion effects
 * query the live player on each access. Game mode and potion types are converted through the
 * shared Parsers. Teleports, health restore, messaging, menus and inventory closing are handed to
 * the Adapters, Services, Managers and UseCases containers instead of touching Bukkit directly.
 * Several writes log through the logger service's testing channel.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot
import me.elmemex.surfEventsRemake.abstractions.entities.MenuItemEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PotionEffectEntity
import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.enums.PotionEffectTypeEnum
import me.elmemex.surfEventsRemake.abstractions.menu.MenuId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Parsers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases

import org.bukkit.attribute.Attribute
import org.bukkit.entity.Player
import org.bukkit.potion.PotionEffect

class BukkitPlayerAdapter(private val player: Player) : PlayerEntity {

    override val uuid: UUID
        get() = player.uniqueId

    override val location: LocationEntity
        get() = player.location.toLocationEntity()

    override val name: String
        get() = player.name

    override fun isAdmin(): Boolean {
        // Operator status alone is enough. Otherwise the player needs the surfevents.admin node.
        return player.isOp || player.hasPermission("surfevents.admin")
    }

    override val potionEffects: List<PotionEffectEntity> get() {
        return player.activePotionEffects.map {
            // Each active Bukkit effect is converted to the enum type with its duration and
            // amplifier copied unchanged.
            PotionEffectEntity(Parsers.potionParser.fromBukkitToEnum(it.type), it.duration, it.amplifier)
        }.toMutableList()
    }

    override var exp: Float
        get() = player.exp
        set(value) {
            player.exp = value
        }
    override var level: Int
        get() = player.level
        set(value){
            player.level = value
        }

    override var flyingState: Boolean
        get() = player.isFlying
        set(value){
            // Flight is allowed before isFlying is set, because Bukkit rejects enabling flight
            // while it is disallowed. Setting false revokes both. The getter reads only isFlying,
            // so a player allowed to fly but not in the air reads false.
            player.allowFlight = value
            player.isFlying = value
        }
    override var health: Double
        get() = player.health
        set(value){
            // Capped at the player's maximum health, 20 by default; values below zero are not
            // guarded.
            player.health = value.coerceAtMost(player.getAttribute(Attribute.MAX_HEALTH)?.value ?: 20.0)
        }
    override var food: Int
        get() = player.foodLevel
        set(value){
            // Values above 20 are clamped, so 25 becomes 20. Negative values are passed through.
            player.foodLevel = value.coerceAtMost(20)
        }
    override var gameMode: GamemodeType
        get() = Parsers.gameModeParser.parseToGamemodeType(player.gameMode)
        set(value) {
            val newGameMode = Parsers.gameModeParser.getGamemode(value)
            Services.loggerService.testing("Restoring ${player.name}'s game-mode to ${newGameMode.name}")
            player.gameMode = newGameMode
        }


    override fun teleport(location: LocationEntity, teleportVehicle: Boolean) {
        // The vehicle flag goes to the entity adapter, which does the actual teleport by UUID.
        Adapters.entity.teleportEntity(player.uniqueId, location, teleportVehicle)
    }

    override fun teleport(location: LocationSnapshot, teleportVehicle: Boolean) {
        Adapters.entity.teleportEntity(player.uniqueId, location, teleportVehicle)
    }

    override fun restoreMaxHealth() {
        Adapters.health.restoreMaxHealth(this)
    }

    override fun hasPermission(node: String): Boolean {
        return player.hasPermission(node)
    }

    override fun sendMessage(message: String) {
        Services.messagingService.sendMessage(message, this)
    }

    override fun closeInventory() {
        Managers.menuManager.closePlayerInventory(this)
    }

    override fun openMenu(menuId: MenuId) {
        UseCases.openMenuUseCase(menuId, this)
    }

    override fun updateCurrentMenu(newItems: Map<Int, MenuItemEntity>, clear: Boolean) {
        UseCases.updateMenuUseCase(this, newItems, clear)
    }

    override fun clearInventory() {
        player.inventory.clear()
        // The cursor stack is cleared too, so an item held in an open menu is not kept.
        player.setItemOnCursor(null)
    }

    override fun isOnline(): Boolean {
        return player.isOnline
    }

    override fun applyPotionEffect(potionEffect: PotionEffectEntity) {
        // Duration and amplifier are passed to Bukkit unchanged, with the duration counted in
        // ticks.
        val bukkitPotionEffect = PotionEffect(Parsers.potionParser.fromEnumToBukkit(potionEffect.type), potionEffect.duration, potionEffect.amplifier)
        Services.loggerService.testing("New potion effect ${potionEffect.type.name} applied for ${player.name}")
        player.addPotionEffect(bukkitPotionEffect)
    }

    override fun clearPotionEffects() {
        Services.loggerService.testing("Potion effects cleared for player ${player.name}")
        player.clearActivePotionEffects()
    }

    override fun removePotionEffect(potionEffect: PotionEffectTypeEnum) {
        player.removePotionEffect(Parsers.potionParser.fromEnumToBukkit(potionEffect))
    }

}
