// Stand-in: the host's part of the stand-in Paper server (starts a server, runs the typed lines of README/PLAN as a server would).
package org.bukkit.craftbukkit;

import com.xxmicloxx.NoteBlockAPI.songplayer.RadioSongPlayer;
import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.InMemoryEconomy;
import com.destroystokyo.paper.event.player.PlayerSetSpawnEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.InvalidDescriptionException;

/**
 * Starts a stand-in server and runs typed lines on it, one action each, on the calling thread
 * (the server thread). What players and the console are sent is printed through server.out as
 * `[NAME] ...` / `[console] ...`; the host's own answers (status, block) and errors too.
 */
public final class Host {
    /** Damage an arrow does to what it hits (a bow drawn halfway). */
    private static final double ARROW_DAMAGE = 2.0;

    private Host() {
    }

    /** A server in dir with the in-memory Vault economy registered, no plug-in loaded yet. */
    public static Server newServer(File dir) {
        Server server = new Server(dir);
        InMemoryEconomy.register(server);
        return server;
    }

    /** A server in dir running the plug-in packed in the jar. */
    public static Server start(File dir, File pluginJar) throws IOException, InvalidDescriptionException {
        Server server = newServer(dir);
        server.getPluginManager().loadAndEnable(pluginJar);
        return server;
    }

    /** A server in dir running the plug-in whose plugin.yml this class loader finds (tests: the class path). */
    public static Server start(File dir, ClassLoader pluginClassPath) throws IOException, InvalidDescriptionException {
        Server server = newServer(dir);
        server.getPluginManager().loadAndEnable(pluginClassPath);
        return server;
    }

    /**
     * Runs one typed line. Returns false once the line was `stop` (the plug-ins are disabled and
     * the scheduler shut down), else true. A bad line is reported as `[host] ...`.
     */
    public static boolean run(Server server, String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return true;
        try {
            return dispatch(server, trimmed);
        } catch (HostException e) {
            server.out.println("[host] " + e.getMessage() + ": " + trimmed);
        } catch (RuntimeException e) {
            server.out.println("[host] error running '" + trimmed + "': " + e);
            e.printStackTrace(server.out);
        }
        return true;
    }

    private static boolean dispatch(Server server, String line) {
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return true;
        }
        String[] a = line.split("\\s+");
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "join" -> join(server, arg(a, 1));
            case "quit" -> quit(server, player(server, arg(a, 1)));
            case "op" -> player(server, arg(a, 1)).setOp(true);
            case "perm" -> player(server, arg(a, 1)).addPermission(arg(a, 2));
            case "as" -> command(server, player(server, arg(a, 1)), rest(line, 2));
            case "chat" -> chat(server, player(server, arg(a, 1)), rest(line, 2));
            case "tick" -> {
                // Unlike a Paper server, whose ticks follow the clock, ticks pass here only when a
                // tick line asks for them.
                int ticks = a.length > 1 ? integer(a[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    // A tick lasts 50 ms: async work handed over before it is done by then.
                    awaitAsync(server);
                    server.tick();
                }
            }
            case "tp" -> teleport(server, player(server, arg(a, 1)), number(arg(a, 2)), number(arg(a, 3)), number(arg(a, 4)),
                a.length > 5 ? a[5] : null);
            case "hit" -> hit(server, player(server, arg(a, 1)), player(server, arg(a, 2)), number(arg(a, 3)));
            case "damage" -> damage(server, player(server, arg(a, 1)), number(arg(a, 2)), cause(arg(a, 3)));
            case "shoot" -> shoot(server, player(server, arg(a, 1)), a);
            case "break" -> breakBlock(server, player(server, arg(a, 1)), blockOf(player(server, a[1]), a, 2));
            case "place" -> place(server, player(server, arg(a, 1)), blockOf(player(server, a[1]), a, 2), material(arg(a, 5)));
            case "use" -> use(server, player(server, arg(a, 1)), a);
            case "click" -> click(server, player(server, arg(a, 1)), integer(arg(a, 2)),
                a.length > 3 && a[3].equalsIgnoreCase("right"));
            case "close" -> player(server, arg(a, 1)).closeInventory();
            case "hold" -> player(server, arg(a, 1)).getInventory().setHeldItemSlot(integer(arg(a, 2)));
            case "drop" -> drop(server, player(server, arg(a, 1)));
            case "food" -> food(server, player(server, arg(a, 1)), integer(arg(a, 2)));
            case "dismount" -> dismount(server, player(server, arg(a, 1)));
            case "bed" -> bed(server, player(server, arg(a, 1)));
            case "fill" -> world(server, arg(a, 1)).fill(integer(arg(a, 2)), integer(arg(a, 3)), integer(arg(a, 4)),
                integer(arg(a, 5)), integer(arg(a, 6)), integer(arg(a, 7)), material(arg(a, 8)));
            case "block" -> {
                World world = world(server, arg(a, 1));
                int x = integer(arg(a, 2)), y = integer(arg(a, 3)), z = integer(arg(a, 4));
                server.out.println("[block " + world.getName() + " " + x + " " + y + " " + z + "] " + world.getType(x, y, z));
            }
            case "status" -> status(server, player(server, arg(a, 1)));
            case "stop" -> {
                stop(server);
                return false;
            }
            default -> throw new HostException("unknown line");
        }
        return true;
    }

    /** Disables the plug-ins (the last loaded first) and stops the scheduler's threads. */
    public static void stop(Server server) {
        server.getPluginManager().disablePlugins();
        server.getScheduler().shutdown();
    }

    private static void awaitAsync(Server server) {
        try {
            server.getScheduler().awaitAsyncTasks(5000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Players come and go

    private static void join(Server server, String name) {
        if (server.getPlayerExact(name) != null) throw new HostException(name + " is already online");
        Player player = server.addPlayer(name);
        // Paper's default join message is a yellow translatable text; this host sends plain text.
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.text(player.getName() + " joined the game"));
        server.getPluginManager().callEvent(event);
        if (event.joinMessage() != null) server.broadcast(event.joinMessage());
    }

    private static void quit(Server server, Player player) {
        // As with joining, the message is plain text, not Paper's yellow translatable one.
        PlayerQuitEvent event = new PlayerQuitEvent(player, Component.text(player.getName() + " left the game"));
        server.getPluginManager().callEvent(event);
        server.removePlayer(player);
        if (event.quitMessage() != null) server.broadcast(event.quitMessage());
    }

    // Commands and chat

    private static void command(Server server, Player player, String commandLine) {
        if (!commandLine.startsWith("/")) throw new HostException("a command starts with /");
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, commandLine);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        server.dispatchCommand(player, event.getMessage().substring(1));
    }

    private static void chat(Server server, Player player, String text) {
        Set<Audience> viewers = new LinkedHashSet<>(server.getOnlinePlayers());
        viewers.add(server.getConsoleSender());
        // Paper calls AsyncChatEvent off the main thread; this host calls it on the calling
        // thread, though the event is marked asynchronous.
        AsyncChatEvent event = new AsyncChatEvent(true, player, viewers, Component.text(text));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // The event's renderer is never used, unlike Paper, which shows each viewer what the
        // renderer gives; here every viewer gets the same "<NAME> " prefix before the message.
        Component shown = Component.text("<" + player.getName() + "> ").append(event.message());
        for (Audience viewer : event.viewers()) viewer.sendMessage(shown);
    }

    // Moving

    private static void teleport(Server server, Player player, double x, double y, double z, String worldName) {
        Location from = player.getLocation();
        World world = worldName == null ? from.getWorld() : server.createWorld(worldName);
        Location to = new Location(world, x, y, z, from.getYaw(), from.getPitch());
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, from, to, PlayerTeleportEvent.TeleportCause.COMMAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // A player riding something moves it, and goes along with it.
        Entity mover = player.getVehicle() != null ? player.getVehicle() : player;
        mover.moveTo(event.getTo());
    }

    private static void dismount(Server server, Player player) {
        Entity vehicle = player.getVehicle();
        if (vehicle == null) throw new HostException(player.getName() + " rides nothing");
        EntityDismountEvent event = new EntityDismountEvent(player, vehicle);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) player.leaveVehicle();
    }

    private static void bed(Server server, Player player) {
        // Paper uses the bed block that was clicked; here the bed is whatever block is at the
        // player's feet, and neither the time of day nor the distance is checked.
        Block bed = player.getLocation().getBlock();
        PlayerBedEnterEvent event = new PlayerBedEnterEvent(player, bed);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // Lying down in a bed makes it the player's respawn point.
        PlayerSetSpawnEvent spawn = new PlayerSetSpawnEvent(player, PlayerSetSpawnEvent.Cause.BED, bed.getLocation());
        server.getPluginManager().callEvent(spawn);
        if (!spawn.isCancelled()) player.setRespawnLocation(spawn.getLocation());
    }

    // Fighting

    private static void hit(Server server, Player attacker, Player victim, double damage) {
        damageBy(server, attacker, victim, EntityDamageEvent.DamageCause.ENTITY_ATTACK, damage);
    }

    private static void damageBy(Server server, Entity damager, LivingEntity victim, EntityDamageEvent.DamageCause cause, double damage) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, cause, damage);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) victim.damage(event.getFinalDamage());
    }

    private static void damage(Server server, Player player, double damage, EntityDamageEvent.DamageCause cause) {
        EntityDamageEvent event = new EntityDamageEvent(player, cause, damage);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) player.damage(event.getFinalDamage());
    }

    /**
     * `shoot NAME TARGET` or `shoot NAME X Y Z`: the player's projectile hits a player or a block.
     * Holding snowballs or eggs throws one of those (they do no damage), else an arrow is shot.
     */
    private static void shoot(Server server, Player shooter, String[] a) {
        Player target = null;
        Block block = null;
        if (a.length == 3) {
            target = player(server, a[2]);
        } else {
            block = blockOf(shooter, a, 2);
        }
        Material held = shooter.getInventory().getItemInMainHand().getType();
        EntityType type = held == Material.SNOWBALL ? EntityType.SNOWBALL : held == Material.EGG ? EntityType.EGG : EntityType.ARROW;
        Projectile projectile = (Projectile) shooter.getWorld().spawnEntity(shooter.getLocation().add(0, 1.5, 0), type);
        // No ProjectileLaunchEvent is called, unlike Paper, and the projectile hits at once, right
        // where it was spawned 1.5 blocks above the shooter's feet, without flying.
        projectile.setShooter(shooter);
        ProjectileHitEvent event = new ProjectileHitEvent(projectile, target, block);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !projectile.isValid()) return;
        // Paper works arrow damage out from the arrow's speed and critical hits; here an arrow
        // always does ARROW_DAMAGE.
        if (target != null) {
            // A projectile that hits an entity hurts it (an arrow) or just knocks it (the others) and is gone.
            damageBy(server, projectile, target, EntityDamageEvent.DamageCause.PROJECTILE, type == EntityType.ARROW ? ARROW_DAMAGE : 0.0);
            projectile.remove();
        } else if (type == EntityType.ARROW) {
            // An arrow stays stuck in the block; the others break.
            projectile.moveTo(block.getLocation());
        } else {
            projectile.remove();
        }
    }

    // Blocks

    private static void breakBlock(Server server, Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) block.setType(Material.AIR);
    }

    private static void place(Server server, Player player, Block block, Material material) {
        ItemStack held = player.getInventory().getItemInMainHand();
        ItemStack inHand = held.getType() == material ? held : new ItemStack(material);
        BlockData before = block.getBlockData();
        // The block is there while the event runs, and put back if it is cancelled.
        block.setType(material);
        // Paper passes the block that was clicked as the one placed against; this host always
        // passes the block below.
        BlockPlaceEvent event = new BlockPlaceEvent(block, block.getRelative(0, -1, 0), inHand, player);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setBlockData(before);
        } else if (held.getType() == material && player.getGameMode() != org.bukkit.GameMode.CREATIVE) {
            held.setAmount(held.getAmount() - 1);
            player.getInventory().setItemInMainHand(held.getAmount() > 0 ? held : null);
        }
    }

    /** `use NAME [X Y Z] [left]`: a right click (or a left one) with the held item, on a block or the air. */
    private static void use(Server server, Player player, String[] a) {
        boolean left = a[a.length - 1].equalsIgnoreCase("left");
        int count = left ? a.length - 1 : a.length;
        Block block = count >= 5 ? blockOf(player, a, 2) : null;
        Action action = block != null
            ? (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK)
            : (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR);
        ItemStack held = player.getInventory().getItemInMainHand();
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, held.isEmpty() ? null : held, block));
    }

    // Inventories

    /** A click on a raw slot of the open view (the top inventory first, then the player's own). */
    private static void click(Server server, Player player, int rawSlot, boolean right) {
        InventoryView view = player.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) throw new HostException("no slot " + rawSlot + " in the open view");
        InventoryType.SlotType type = rawSlot >= view.getTopInventory().getSize() && view.convertSlot(rawSlot) < 9
            ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(view, type, rawSlot, right ? ClickType.RIGHT : ClickType.LEFT);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        // An allowed click swaps the slot's item and the one on the cursor.
        ItemStack inSlot = view.getItem(rawSlot);
        ItemStack cursor = player.getItemOnCursor();
        view.setItem(rawSlot, cursor.isEmpty() ? null : cursor);
        player.setItemOnCursor(inSlot);
    }

    private static void drop(Server server, Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.isEmpty()) throw new HostException(player.getName() + " holds nothing");
        ItemStack one = held.clone();
        one.setAmount(1);
        Item item = player.getWorld().dropItem(player.getLocation(), one);
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, item);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            item.remove();
            return;
        }
        held.setAmount(held.getAmount() - 1);
        player.getInventory().setItemInMainHand(held.getAmount() > 0 ? held : null);
    }

    private static void food(Server server, Player player, int level) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, level);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) player.setFoodLevel(event.getFoodLevel());
    }

    // Looking

    private static void status(Server server, Player player) {
        String prefix = "[status " + player.getName() + "] ";
        for (String line : player.status()) server.out.println(prefix + line);
        Economy economy = server.getServicesManager().load(Economy.class);
        server.out.println(prefix + "balance: " + (economy == null ? "no economy" : economy.getBalance(player)));
        String song = RadioSongPlayer.songHeardBy(player.getUniqueId());
        server.out.println(prefix + "song: " + (song == null ? "none" : song));
    }

    // Arguments

    private static final class HostException extends RuntimeException {
        HostException(String message) {
            super(message);
        }
    }

    private static String arg(String[] a, int index) {
        if (index >= a.length) throw new HostException("missing argument " + index);
        return a[index];
    }

    /** The text after the first n words. */
    private static String rest(String line, int n) {
        String[] parts = line.split("\\s+", n + 1);
        if (parts.length <= n) throw new HostException("missing text");
        return parts[n];
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new HostException("no player " + name + " online");
        return player;
    }

    private static World world(Server server, String name) {
        return server.createWorld(name);
    }

    private static Block blockOf(Player player, String[] a, int from) {
        return player.getWorld().getBlockAt(integer(arg(a, from)), integer(arg(a, from + 1)), integer(arg(a, from + 2)));
    }

    private static int integer(String text) {
        try {
            return (int) Math.floor(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            throw new HostException("not a number: " + text);
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new HostException("not a number: " + text);
        }
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new HostException("no material " + name);
        }
    }

    private static EntityDamageEvent.DamageCause cause(String name) {
        try {
            return EntityDamageEvent.DamageCause.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new HostException("no damage cause " + name + " (one of " + Arrays.toString(EntityDamageEvent.DamageCause.values()) + ")");
        }
    }
}
