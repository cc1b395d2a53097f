/*
 * Implements EntityAdapter on a Bukkit server. Every method that takes an entity UUID looks the
 * entity up with Bukkit.getEntity and quietly does nothing, or returns null, when no entity
 * matches. spawnEntity turns each GameEntityType case into a Bukkit entity, applies that case's
 * settings and then the shared EntityOptions, and returns the new UUID that callers pass to the
 * other methods. Attribute reads and writes both go through mapAttribute. The two teleport
 * overloads differ only in how they build the Bukkit Location and handle vehicles the same way.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.entity

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.adapters.EntityAdapter
import me.elmemex.surfEventsRemake.abstractions.data.ArmorStandInventory
import me.elmemex.surfEventsRemake.abstractions.data.EntityOptions
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot
import me.elmemex.surfEventsRemake.abstractions.enums.BoatTypeEnum
import me.elmemex.surfEventsRemake.abstractions.enums.HorseColorEnum
import me.elmemex.surfEventsRemake.abstractions.enums.HorseTypeEnum
import me.elmemex.surfEventsRemake.abstractions.sealed.EntityAttribute
import me.elmemex.surfEventsRemake.abstractions.sealed.GameEntityType
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemBuilder

import org.bukkit.Bukkit
import org.bukkit.FireworkEffect
import org.bukkit.Material
import org.bukkit.attribute.Attributable
import org.bukkit.attribute.Attribute
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.Chicken
import org.bukkit.entity.Damageable
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.entity.Firework
import org.bukkit.entity.Horse
import org.bukkit.entity.Sheep
import org.bukkit.entity.Villager

class BukkitEntityAdapter : EntityAdapter {
    override fun applyDamage(entityId: UUID, damage: Double) {
        val entity = Bukkit.getEntity(entityId)
        // A missing entity is null, which fails the is check, so it is ignored just like an entity
        // that cannot take damage.
        if (entity is Damageable) {
            entity.damage(damage)
        }
    }

    /**
     * Every branch dereferences location.world with !!, so a converted location without a world
     * throws NullPointerException instead of spawning anything.
     */
    override fun spawnEntity(type: GameEntityType, locationEntity: LocationEntity): UUID {
        val location = locationEntity.toBukkitLocation()
        val entity = when (type) {
            is GameEntityType.Horse -> {
                val spawnedEntity = location.world!!.spawnEntity(location, mapHorseType(type.type))
                // Donkeys, mules, skeleton horses and zombie horses are not Horse in Bukkit, so
                // horseColorEnum is ignored for them. A null horseColorEnum keeps whatever color
                // the server picked at spawn.
                if (spawnedEntity is org.bukkit.entity.Horse) {
                    // Set the horse color if specified
                    type.horseColorEnum?.let { 
                        spawnedEntity.color = mapHorseColor(it) 
                    }
                }
                spawnedEntity
            }
            is GameEntityType.Boat -> {
                location.world!!.spawnEntity(location, mapBoatType(type.type))
            }
            is GameEntityType.Sheep -> {
                (location.world!!.spawnEntity(location, EntityType.SHEEP) as Sheep).apply { 
                    color = type.dyeColor 
                }
            }
            is GameEntityType.Chicken -> {
                (location.world!!.spawnEntity(location, EntityType.CHICKEN) as Chicken).apply { 
                    setAI(type.hasAI) 
                }
            }
            is GameEntityType.ArmorStand -> {
                val inventory = type.inventoryItems
                val hasGravity = type.hasGravity
                (location.world!!.spawnEntity(location, EntityType.ARMOR_STAND) as ArmorStand).apply {
                    setGravity(hasGravity)
                    applyArmorStandItems(this, inventory)
                }
            }
            is GameEntityType.Villager -> {
                (location.world!!.spawnEntity(location, EntityType.VILLAGER) as Villager).apply { 
                    setAI(type.hasAI)
                    isSilent = type.isSilent
                    isAware = type.isAware
                }
            }
            is GameEntityType.FireWork -> {
                val firework = location.world!!.spawnEntity(location, EntityType.FIREWORK_ROCKET) as Firework
                
                // The shape is always BALL_LARGE; only the colors, fade color, trail and flicker
                // come from type.effects.
                val fireworkEffect = FireworkEffect.builder()
                    .withColor(type.effects.colors)
                    .withFade(type.effects.fadeColor)
                    .with(FireworkEffect.Type.BALL_LARGE)
                    .trail(type.effects.hasTrail)
                    .flicker(type.effects.flicker)
                    .build()
                
                // fireworkMeta hands back a copy, so the edited meta has to be assigned back for
                // the effect and power to reach the rocket.
                firework.fireworkMeta = firework.fireworkMeta.apply { 
                    addEffect(fireworkEffect)
                    power = type.power
                }
                // detonate makes the rocket explode at the earliest opportunity instead of flying,
                // so the returned UUID refers to a short-lived entity.
                firework.detonate()
                firework
            }
        }
        
        // This runs after the per-type setup for every case. Both flags are copied as they are, so
        // a false value also clears the flag on the new entity.
        applyOptions(entity, type.options)
        return entity.uniqueId
    }

    private fun applyOptions(entity: Entity, options: EntityOptions) {
        entity.isInvisible = options.isInvisible
        entity.isInvulnerable = options.isInvulnerable
    }

    private fun applyArmorStandItems(armorStand: ArmorStand, items: ArmorStandInventory) {
        // Only the helmet is equipped. A name that matches no material, in any case, or air
        // leaves the head empty.
        Material.matchMaterial(items.helmetMaterialName)?.takeUnless { it.isAir }?.let { armorStand.equipment.helmet = ItemBuilder(it).build() }
    }

    override fun removeEntity(entityId: UUID) {
        Bukkit.getEntity(entityId)?.remove()
    }

    /**
     * Returns null in three cases: the entity is missing or has no attributes, mapAttribute yields
     * nothing, or the entity lacks that attribute. value includes modifiers, while the setter
     * below writes baseValue.
     */
    override fun getEntityAttribute(entityId: UUID, attribute: EntityAttribute): Double? {
        val entity = Bukkit.getEntity(entityId)
        if (entity !is Attributable) return null
        val bukkitAttribute = mapAttribute(attribute) ?: return null
        return entity.getAttribute(bukkitAttribute)?.value
    }

    /**
     * Only baseValue changes, so existing modifiers still stack on top. For example, setting base
     * 20.0 with a +4.0 add modifier present makes getEntityAttribute read 24.0.
     */
    override fun setEntityAttribute(entityId: UUID, attribute: EntityAttribute, value: Double) {
        val entity = Bukkit.getEntity(entityId)
        if (entity !is Attributable) return
        val bukkitAttribute = mapAttribute(attribute) ?: return
        entity.getAttribute(bukkitAttribute)?.baseValue = value
    }

    /**
     * Any exception, including one from toBukkitLocation, is logged with its stack trace and
     * swallowed, so callers get no failure signal.
     */
    override fun teleportEntity(entityId: UUID, locationEntity: LocationEntity, teleportVehicle: Boolean) {
        try {
            val entity = Bukkit.getEntity(entityId) ?: return
            val location = locationEntity.toBukkitLocation()
            
            // Verify the world exists
            if (location.world == null) {
                Services.loggerService.error("Teleport failed: world is null for entity $entityId")
                return
            }
            
            // For a riding entity, teleportVehicle chooses between moving the vehicle and
            // dismounting the entity before moving it alone. If the vehicle reference is null,
            // nothing moves.
            if (entity.isInsideVehicle) {
                if (teleportVehicle) {
                    val vehicle = entity.vehicle
                    vehicle?.teleport(location)
                } else {
                    entity.leaveVehicle()
                    entity.teleport(location)
                }
            } else {
                // Reset fall distance before teleporting
                entity.fallDistance = 0f
                entity.teleport(location)
            }
        } catch (ex: Exception) {
            Services.loggerService.error("Error teleporting entity $entityId: ${ex.message}")
            ex.printStackTrace()
        }
    }

    /**
     * Resolves the world by its name in the snapshot and logs and returns when no loaded world has
     * that name. The vehicle handling and error handling match the LocationEntity overload.
     */
    override fun teleportEntity(entityId: UUID, locationEntity: LocationSnapshot, teleportVehicle: Boolean) {
        try {
            val entity = Bukkit.getEntity(entityId) ?: return
            
            // Get world by name
            val world = Bukkit.getWorld(locationEntity.world)
            if (world == null) {
                Services.loggerService.error("Teleport failed: world '${locationEntity.world}' not found for entity $entityId")
                return
            }
            
            // yaw and pitch are passed through unchanged, so the entity faces the direction stored
            // in the snapshot.
            val location = org.bukkit.Location(
                world,
                locationEntity.x,
                locationEntity.y,
                locationEntity.z,
                locationEntity.yaw,
                locationEntity.pitch
            )
            
            if (entity.isInsideVehicle) {
                if (teleportVehicle) {
                    val vehicle = entity.vehicle
                    vehicle?.teleport(location)
                } else {
                    entity.leaveVehicle()
                    entity.teleport(location)
                }
            } else {
                // Reset fall distance before teleporting
                entity.fallDistance = 0f
                entity.teleport(location)
            }
        } catch (ex: Exception) {
            Services.loggerService.error("Error teleporting entity $entityId: ${ex.message}")
            ex.printStackTrace()
        }
    }

    override fun setEntityAsInvulnerable(entityId: UUID) {
        Bukkit.getEntity(entityId)?.isInvulnerable = true
    }

    override fun setEntityAsVulnerable(entityId: UUID) {
        Bukkit.getEntity(entityId)?.isInvulnerable = false
    }

    /**
     * Both entities must exist or nothing happens. The Boolean that addPassenger returns is
     * discarded.
     */
    override fun addPassenger(vehicleId: UUID, passengerId: UUID) {
        val vehicleEntity = Bukkit.getEntity(vehicleId) ?: return
        val passengerEntity = Bukkit.getEntity(passengerId) ?: return
        vehicleEntity.addPassenger(passengerEntity)
    }

    /**
     * Needs only the rider's id: it finds the vehicle from the rider itself and does nothing when
     * the entity is not riding.
     */
    override fun removeFromVehicle(entityId: UUID) {
        val entityEntity = Bukkit.getEntity(entityId) ?: return
        val vehicleEntity = entityEntity.vehicle
        vehicleEntity?.removePassenger(entityEntity)
    }

    override fun removePassenger(vehicleId: UUID, passengerId: UUID) {
        val vehicleEntity = Bukkit.getEntity(vehicleId) ?: return
        val passengerEntity = Bukkit.getEntity(passengerId) ?: return
        vehicleEntity.removePassenger(passengerEntity)
    }

    /**
     * Returns null both when the entity is missing and when it has no location.
     */
    override fun getEntityLocation(entityId: UUID): LocationEntity? {
        val entity = Bukkit.getEntity(entityId)
        val location = entity?.location ?: return null
        return location.toLocationEntity()
    }

    /**
     * The when has no else, so adding a HorseTypeEnum constant stops compilation until it is
     * mapped here.
     */
    private fun mapHorseType(type: HorseTypeEnum): EntityType {
        return when (type) {
            HorseTypeEnum.HORSE -> EntityType.HORSE
            HorseTypeEnum.DONKEY -> EntityType.DONKEY
            HorseTypeEnum.MULE -> EntityType.MULE
            HorseTypeEnum.SKELETON_HORSE -> EntityType.SKELETON_HORSE
            HorseTypeEnum.ZOMBIE_HORSE -> EntityType.ZOMBIE_HORSE
        }
    }

    /**
     * BAMBOO maps to the raft entity type; the other cases map to the boat of the same wood.
     */
    private fun mapBoatType(type: BoatTypeEnum): EntityType {
        return when (type) {
            BoatTypeEnum.OAK -> EntityType.OAK_BOAT
            BoatTypeEnum.SPRUCE -> EntityType.SPRUCE_BOAT
            BoatTypeEnum.BIRCH -> EntityType.BIRCH_BOAT
            BoatTypeEnum.JUNGLE -> EntityType.JUNGLE_BOAT
            BoatTypeEnum.ACACIA -> EntityType.ACACIA_BOAT
            BoatTypeEnum.DARK_OAK -> EntityType.DARK_OAK_BOAT
            BoatTypeEnum.MANGROVE -> EntityType.MANGROVE_BOAT
            BoatTypeEnum.CHERRY -> EntityType.CHERRY_BOAT
            BoatTypeEnum.BAMBOO -> EntityType.BAMBOO_RAFT
        }
    }

    /**
     * Health maps to MAX_HEALTH, so getEntityAttribute reports the maximum health, not the current
     * health. setEntityAttribute likewise changes the cap rather than healing or damaging.
     */
    private fun mapAttribute(attribute: EntityAttribute): Attribute? {
        return when (attribute) {
            EntityAttribute.Health -> Attribute.MAX_HEALTH
            EntityAttribute.MovementSpeed -> Attribute.MOVEMENT_SPEED
        }
    }

    /**
     * spawnEntity calls this only for entities that are actually Horse.
     */
    fun mapHorseColor(colorEnum: HorseColorEnum): Horse.Color {
        return when (colorEnum) {
            HorseColorEnum.WHITE -> Horse.Color.WHITE
            HorseColorEnum.CREAMY -> Horse.Color.CREAMY
            HorseColorEnum.CHESTNUT -> Horse.Color.CHESTNUT
            HorseColorEnum.BROWN -> Horse.Color.BROWN
            HorseColorEnum.BLACK -> Horse.Color.BLACK
            HorseColorEnum.GRAY -> Horse.Color.GRAY
            HorseColorEnum.DARK_BROWN -> Horse.Color.DARK_BROWN
        }
    }
}
