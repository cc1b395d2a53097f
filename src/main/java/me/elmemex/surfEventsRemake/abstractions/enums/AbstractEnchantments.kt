/*
 * Enchantment kinds defined apart from any platform enchantment type.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class AbstractEnchantments {
    SHARPNESS,
    PROTECTION,
    EFFICIENCY,
    UNBREAKING,
    FORTUNE,
    POWER,
    PUNCH,
    FLAME,
    INFINITY,
    MENDING
}
