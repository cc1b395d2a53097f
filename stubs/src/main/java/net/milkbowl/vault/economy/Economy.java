// Stand-in for Vault: net.milkbowl.vault.economy.Economy (the economy service other plug-ins pay through).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * depositPlayer answers a boolean here; Vault's answers an EconomyResponse.
 */
public interface Economy {
    /** Adds the amount to the player's balance; false if the amount is negative. */
    boolean depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
