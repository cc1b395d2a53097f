/*
 * Boat wood types, from OAK through BAMBOO.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class BoatTypeEnum {
    OAK,
    SPRUCE,
    BIRCH,
    JUNGLE,
    ACACIA,
    DARK_OAK,
    MANGROVE,
    CHERRY,
    BAMBOO
}
