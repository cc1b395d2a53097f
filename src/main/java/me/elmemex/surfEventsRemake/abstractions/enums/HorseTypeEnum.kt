/*
 * Horse-like mount kinds, from plain horse to zombie horse.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class HorseTypeEnum {
    HORSE,
    DONKEY,
    MULE,
    SKELETON_HORSE,
    ZOMBIE_HORSE,
}
