/*
 * Closed set of singleton attribute keys, so any `when` over them can be exhaustive.
 */
package me.elmemex.surfEventsRemake.abstractions.sealed

sealed class EntityAttribute {
    object Health: EntityAttribute()
    object MovementSpeed: EntityAttribute()
}
