package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

/**
 * blocked defaults to doing nothing, so non-admins are silently ignored unless a handler is given.
 */
fun requireAdmin(senderEntity: SenderEntity, run: () -> Unit, blocked: () -> Unit = {}) {
    if (senderEntity.isAdmin)
        run()
    else
        blocked()
}
