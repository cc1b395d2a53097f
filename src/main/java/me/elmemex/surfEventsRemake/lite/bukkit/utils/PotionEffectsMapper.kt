/*
 * Converts potion effect types in both directions between the project's own enum and Bukkit's
 * PotionEffectType. Both directions come from one hand-written table of pairs. The reverse table
 * is built from that table when the mapper is constructed, so the two directions cannot drift
 * apart, and adding an effect needs only one new pair. A type missing from the table makes either
 * lookup throw IllegalStateException instead of returning null.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.enums.PotionEffectTypeEnum
import org.bukkit.potion.PotionEffectType

class PotionEffectsMapper {

    /**
     * This is the only place pairs are declared, and an enum constant left out here makes
     * fromEnumToBukkit throw at call time.
     */
    private val toBukkit: Map<PotionEffectTypeEnum, PotionEffectType> = mapOf(
        PotionEffectTypeEnum.SPEED to PotionEffectType.SPEED,
        PotionEffectTypeEnum.SLOWNESS to PotionEffectType.SLOWNESS,
        PotionEffectTypeEnum.HASTE to PotionEffectType.HASTE,
        PotionEffectTypeEnum.MINING_FATIGUE to PotionEffectType.MINING_FATIGUE,
        PotionEffectTypeEnum.STRENGTH to PotionEffectType.STRENGTH,
        PotionEffectTypeEnum.INSTANT_HEALTH to PotionEffectType.INSTANT_HEALTH,
        PotionEffectTypeEnum.INSTANT_DAMAGE to PotionEffectType.INSTANT_DAMAGE,
        PotionEffectTypeEnum.JUMP_BOOST to PotionEffectType.JUMP_BOOST,
        PotionEffectTypeEnum.NAUSEA to PotionEffectType.NAUSEA,
        PotionEffectTypeEnum.REGENERATION to PotionEffectType.REGENERATION,
        PotionEffectTypeEnum.RESISTANCE to PotionEffectType.RESISTANCE,
        PotionEffectTypeEnum.FIRE_RESISTANCE to PotionEffectType.FIRE_RESISTANCE,
        PotionEffectTypeEnum.WATER_BREATHING to PotionEffectType.WATER_BREATHING,
        PotionEffectTypeEnum.INVISIBILITY to PotionEffectType.INVISIBILITY,
        PotionEffectTypeEnum.BLINDNESS to PotionEffectType.BLINDNESS,
        PotionEffectTypeEnum.NIGHT_VISION to PotionEffectType.NIGHT_VISION,
        PotionEffectTypeEnum.HUNGER to PotionEffectType.HUNGER,
        PotionEffectTypeEnum.WEAKNESS to PotionEffectType.WEAKNESS,
        PotionEffectTypeEnum.POISON to PotionEffectType.POISON,
        PotionEffectTypeEnum.WITHER to PotionEffectType.WITHER,
        PotionEffectTypeEnum.HEALTH_BOOST to PotionEffectType.HEALTH_BOOST,
        PotionEffectTypeEnum.ABSORPTION to PotionEffectType.ABSORPTION,
        PotionEffectTypeEnum.SATURATION to PotionEffectType.SATURATION,
        PotionEffectTypeEnum.GLOWING to PotionEffectType.GLOWING,
        PotionEffectTypeEnum.LEVITATION to PotionEffectType.LEVITATION,
        PotionEffectTypeEnum.LUCK to PotionEffectType.LUCK,
        PotionEffectTypeEnum.UNLUCK to PotionEffectType.UNLUCK,
        PotionEffectTypeEnum.SLOW_FALLING to PotionEffectType.SLOW_FALLING,
        PotionEffectTypeEnum.CONDUIT_POWER to PotionEffectType.CONDUIT_POWER,
        PotionEffectTypeEnum.DOLPHINS_GRACE to PotionEffectType.DOLPHINS_GRACE,
        PotionEffectTypeEnum.BAD_OMEN to PotionEffectType.BAD_OMEN,
        PotionEffectTypeEnum.HERO_OF_THE_VILLAGE to PotionEffectType.HERO_OF_THE_VILLAGE,
        PotionEffectTypeEnum.DARKNESS to PotionEffectType.DARKNESS,
        PotionEffectTypeEnum.TRIAL_OMEN to PotionEffectType.TRIAL_OMEN,
        PotionEffectTypeEnum.RAID_OMEN to PotionEffectType.RAID_OMEN,
        PotionEffectTypeEnum.WIND_CHARGED to PotionEffectType.WIND_CHARGED,
        PotionEffectTypeEnum.WEAVING to PotionEffectType.WEAVING,
        PotionEffectTypeEnum.OOZING to PotionEffectType.OOZING,
        PotionEffectTypeEnum.INFESTED to PotionEffectType.INFESTED
    )

    /**
     * This must stay below toBukkit, because property initializers run in declaration order. If
     * two keys shared one Bukkit type, associate would keep only the last pair, so each Bukkit
     * value must appear once.
     */
    private val toEnum: Map<PotionEffectType, PotionEffectTypeEnum> =
        toBukkit.entries.associate { (k, v) -> v to k }

    /**
     * SPEED returns PotionEffectType.SPEED, while an unlisted constant throws with a message
     * naming it.
     */
    fun fromEnumToBukkit(potionEnum: PotionEffectTypeEnum): PotionEffectType {
        return toBukkit[potionEnum] ?: error("No Bukkit mapping for $potionEnum")
    }

    /**
     * Any Bukkit type without a pair in the table throws with a message naming it.
     */
    fun fromBukkitToEnum(potionEffect: PotionEffectType): PotionEffectTypeEnum {
        return toEnum[potionEffect] ?: error("No enum mapping for $potionEffect")
    }
}
