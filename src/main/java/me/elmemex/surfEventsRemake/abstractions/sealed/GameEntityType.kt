/*
 * Describes which kind of game entity to create, with one data class per kind holding that kind's
 * settings plus the shared EntityOptions. Because the class is sealed, a `when` over the type can
 * cover every kind without an else branch. Each subclass overrides `options` and passes it to the
 * base constructor, so code that holds only the base type can still read the shared options.
 */
package me.elmemex.surfEventsRemake.abstractions.sealed

import me.elmemex.surfEventsRemake.abstractions.data.ArmorStandInventory
import me.elmemex.surfEventsRemake.abstractions.data.EntityOptions
import me.elmemex.surfEventsRemake.abstractions.enums.BoatTypeEnum
import me.elmemex.surfEventsRemake.abstractions.enums.HorseColorEnum
import me.elmemex.surfEventsRemake.abstractions.enums.HorseTypeEnum
import me.elmemex.surfEventsRemake.abstractions.sealed.firework.FireworkEffects
import org.bukkit.DyeColor

sealed class GameEntityType(open val options: EntityOptions) {
    /**
     * horseColorEnum defaults to null, so a horse can be described without a colour.
     */
    data class Horse(
        val type: HorseTypeEnum,
        val horseColorEnum: HorseColorEnum? = null,
        override val options: EntityOptions = EntityOptions(),
    ) : GameEntityType(options)

    data class Boat(
        val type: BoatTypeEnum,
        override val options: EntityOptions = EntityOptions()
    ) : GameEntityType(options)

    data class Sheep(
        val dyeColor: DyeColor,
        override val options: EntityOptions = EntityOptions()
    ) : GameEntityType(options)

    data class Chicken(
        val hasAI: Boolean,
        override val options: EntityOptions = EntityOptions()
    ) : GameEntityType(options)

    data class Villager(
        val hasAI: Boolean,
        val isSilent: Boolean,
        val isAware: Boolean,
        override val options: EntityOptions = EntityOptions()
    ) : GameEntityType(options)

    /**
     * Here `options` comes before `inventoryItems`, so positional arguments must follow that
     * order.
     */
    data class ArmorStand(
        val hasGravity: Boolean,
        override val options: EntityOptions = EntityOptions(),
        val inventoryItems: ArmorStandInventory = ArmorStandInventory()
    ) : GameEntityType(options)

    data class FireWork(
        val effects: FireworkEffects,
        val power: Int,
        override val options: EntityOptions = EntityOptions()
    ) : GameEntityType(options)
}
