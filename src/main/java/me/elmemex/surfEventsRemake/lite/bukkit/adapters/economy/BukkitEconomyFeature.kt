/*
 * Hooks Vault's Economy service at construction so rewards can pay players. Without Vault or a
 * registered provider, economy stays null: deposits are skipped and balances read as zero.
 * canInstantiate lets callers check for Vault first.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.economy

import me.elmemex.surfEventsRemake.abstractions.features.EconomyFeature
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import net.milkbowl.vault.economy.Economy
import org.bukkit.Bukkit
import java.util.UUID

class BukkitEconomyFeature : EconomyFeature {

    companion object {
        //returns true if vault is present
        fun canInstantiate(): Boolean =
            SurfEvents.instance.server.pluginManager.getPlugin("vault") != null
    }

    private val plugin: SurfEvents = SurfEvents.instance
    private var economy: Economy? = null

    init {
        //activating vault
        plugin.server.pluginManager.getPlugin("vault")?.let {
            // If no Economy provider is registered this yields null, so the outer elvis logs the
            // same warning as when Vault is missing.
            plugin.server.servicesManager.getRegistration<Economy>(Economy::class.java)?.let { rsp ->
                economy = rsp.provider
                Services.loggerService.info("Vault Hooked!")
            }
        } ?: Services.loggerService.warn("Economy plugin not found. Balance rewards won't be enabled.")
    }

    override fun giveBalance(playerId: UUID, amount: Double) {
        Services.loggerService.testing("$amount was given to ${Bukkit.getOfflinePlayer(playerId).name}")
        // The amount is logged even when no economy is hooked, though the deposit is then skipped.
        economy?.depositPlayer(Bukkit.getOfflinePlayer(playerId), amount)
    }

    override fun getBalance(playerId: UUID): Double {
        return economy?.getBalance(Bukkit.getOfflinePlayer(playerId)) ?: 0.0
    }

}
