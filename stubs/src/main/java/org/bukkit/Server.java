// Stand-in for the Paper API's Server: the stand-in server (worlds, players, plug-ins, scheduler, commands).
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.nio.charset.StandardCharsets;

import net.kyori.adventure.text.Component;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * A class here, while Bukkit's Server is an interface.
 */
public class Server {
    /** Where everything a player or the console is sent gets printed. */
    public PrintStream out = System.out;
    private final File dir;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, Player> known = new LinkedHashMap<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ItemFactory itemFactory = new ItemFactory();
    private long currentTick;

    public final ConsoleCommandSender consoleSender;
    public final PluginManager pluginManager;
    public final BukkitScheduler scheduler;
    public final SimpleCommandMap commandMap;
    public final ServicesManager servicesManager;

    public Server(File dir) {
        this.dir = dir;
        dir.mkdirs();
        createWorld("world");
        Bukkit.setServer(this);
        this.consoleSender = new ConsoleCommandSender(this);
        this.pluginManager = new PluginManager(this);
        this.scheduler = new BukkitScheduler(this);
        this.commandMap = new SimpleCommandMap(this);
        this.servicesManager = new ServicesManager();
    }

    public File getDataFolder() { return dir; }
    public File getWorldContainer() { return dir; }
    public String getName() { return "Paper"; }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public SimpleCommandMap getCommandMap() { return commandMap; }
    public ConsoleCommandSender getConsoleSender() { return consoleSender; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ItemFactory getItemFactory() { return itemFactory; }

    /** Advances the server by one tick: the scheduler's tasks, then potion effects. */
    public void tick() {
        // Only scheduler tasks and living entities' potion effects advance each tick here. A real
        // server also ticks its worlds and their entities.
        currentTick++;
        scheduler.tick();
        for (World world : new ArrayList<>(worlds.values())) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof LivingEntity living) living.tickEffects();
            }
        }
    }

    public long getCurrentTick() { return currentTick; }

    // Worlds

    /** Creates the world with this name, or returns it when it is already there. */
    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, n -> new World(this, n));
    }

    public World getWorld(String name) {
        if (name == null) return null;
        for (World world : worlds.values()) {
            if (world.getName().equalsIgnoreCase(name)) return world;
        }
        return null;
    }

    public World getWorld(UUID uid) {
        for (World world : worlds.values()) {
            if (world.getUID().equals(uid)) return world;
        }
        return null;
    }

    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    public Entity getEntity(UUID uuid) {
        for (World world : worlds.values()) {
            Entity entity = world.getEntity(uuid);
            if (entity != null) return entity;
        }
        return null;
    }

    // Players

    /** A player joins: a known (offline) player comes back, else a new one is made at the spawn. */
    public Player addPlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null) return player;
        for (Player p : known.values()) {
            if (p.getName().equalsIgnoreCase(name)) player = p;
        }
        if (player == null) {
            // This is the UUID an offline-mode server gives the name. An online-mode server uses
            // the account's UUID instead.
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            player = new Player(this, uuid, name, getWorlds().get(0).getSpawnLocation());
            known.put(uuid, player);
        }
        player.setOnline(true);
        online.put(player.getUniqueId(), player);
        player.getLocation().getWorld().addEntity(player);
        return player;
    }

    /** A player quits: it leaves its world and the online list, and is remembered as offline. */
    public void removePlayer(Player player) {
        if (online.remove(player.getUniqueId()) == null) return;
        player.closeInventory();
        player.leaveVehicle();
        player.getWorld().removeEntity(player);
        player.setOnline(false);
    }

    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID uuid) { return online.get(uuid); }

    public Player getPlayerExact(String name) {
        if (name == null) return null;
        for (Player p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** By exact name ignoring case, else the one online player whose name starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null || name == null) return exact;
        Player found = null;
        for (Player p : online.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                // Two prefix matches give null here. Bukkit instead picks the name closest in
                // length, so "al" among "alex" and "alice" gives "alex".
                if (found != null) return null;
                found = p;
            }
        }
        return found;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = known.get(uuid);
        return player != null ? player : new UnknownPlayer(uuid, null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (Player p : known.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return new UnknownPlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    // Commands and messages

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Console commands are echoed to out here. Bukkit's dispatchCommand prints nothing for
        // them.
        if (sender instanceof ConsoleCommandSender) out.println("[console] command: /" + commandLine);
        return commandMap.dispatch(sender, commandLine);
    }

    public int broadcast(Component message) {
        for (Player p : getOnlinePlayers()) p.sendMessage(message);
        consoleSender.sendMessage(message);
        return online.size();
    }

    public int broadcastMessage(String message) {
        return broadcast(Component.text(message));
    }

    // Factories

    public Inventory createInventory(InventoryHolder holder, int size) {
        return new Inventory(holder, size, Component.text("Chest"));
    }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, Component.text(title));
    }

    public BlockData createBlockData(String data) { return BlockData.parse(data); }

    public BlockData createBlockData(Material material) { return BlockData.of(material, ""); }

    /** A player the server never saw: no name, never online. */
    private static final class UnknownPlayer implements OfflinePlayer {
        private final UUID uuid;
        private final String name;

        UnknownPlayer(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        @Override public UUID getUniqueId() { return uuid; }
        @Override public String getName() { return name; }
        @Override public boolean isOnline() { return false; }
        @Override public Player getPlayer() { return null; }
    }
}
