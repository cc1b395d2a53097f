// Stand-in for Vault: an economy kept in memory (balances by player id), registered by the stand-in server.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.plugin.ServicePriority;

public class InMemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    /** Creates an economy and registers it as the server's Economy service (as Vault and an economy plug-in do). */
    public static InMemoryEconomy register(Server server) {
        InMemoryEconomy economy = new InMemoryEconomy();
        server.getServicesManager().register(Economy.class, economy, server.getPluginManager().getPlugin("Vault"), ServicePriority.Normal);
        return economy;
    }

    @Override
    public boolean depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return false;
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return true;
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
