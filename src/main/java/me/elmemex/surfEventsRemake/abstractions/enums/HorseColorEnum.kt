/*
 * The seven horse coat colours offered as constants.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class HorseColorEnum {
    WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN
}
