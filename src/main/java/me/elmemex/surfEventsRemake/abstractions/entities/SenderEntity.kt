/*
 * Contract for a named message recipient that offers admin and permission-node checks.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

interface SenderEntity {
    val name: String
    fun isAdmin(): Boolean

    fun hasPermission(node: String): Boolean

    fun sendMessage(message: String)
}
