package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

/**
 * onDenied defaults to doing nothing, so non-admins are silently ignored unless a handler is given.
 */
fun requireAdmin(senderEntity: SenderEntity, onAllowed: () -> Unit, onDenied: () -> Unit = {}) {
    if (senderEntity.isAdmin())
        onAllowed()
    else
        onDenied()
}

fun SenderEntity.requireAdmin(onAllowed: () -> Unit) = requireAdmin(this, onAllowed)
