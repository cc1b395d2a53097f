// Stand-in for the Paper API's Player: a player of the stand-in server; everything it is sent is printed as `[NAME] ...`.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.sound.SoundStop;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Teleporting a player here goes through Entity.teleport and fires no PlayerTeleportEvent, unlike
 * Paper.
 */
public class Player extends HumanEntity implements OfflinePlayer {
    private final String name;
    private boolean online;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<BossBar> bossBars = new LinkedHashSet<>();
    private final BossBar.Listener bossBarListener = new BossBar.Listener() {
        @Override
        public void bossBarNameChanged(BossBar bar, Component oldName, Component newName) {
            if (!plain(oldName).equals(plain(newName))) record("bossbar: " + plain(newName));
        }
    };
    private boolean allowFlight;
    private boolean flying;
    private int level;
    private float exp;
    private int foodLevel = 20;
    private float saturation = 5f;
    private Scoreboard scoreboard;
    private Location respawnLocation;

    public Player(Server server, UUID uuid, String name, Location location) {
        super(server, uuid, EntityType.PLAYER, location);
        this.name = name;
        getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.1);
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return online; }

    public void setOnline(boolean online) { this.online = online; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    // Permissions

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /** Grants a permission node to this player (the host's `perm NAME NODE`). */
    public void addPermission(String node) { permissions.add(node.toLowerCase(Locale.ROOT)); }

    /** A granted node, else the plug-in's default for it (true / op / not op / false), else only operators. */
    @Override
    public boolean hasPermission(String node) {
        if (permissions.contains(node.toLowerCase(Locale.ROOT))) return true;
        String def = server.getPluginManager().getPermissionDefault(node);
        if (def == null) return op;
        return switch (def.toLowerCase(Locale.ROOT).replace('_', ' ')) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !op;
            default -> op;
        };
    }

    // What the player is sent

    /** Prints a line the player receives as `[NAME] line` and keeps it. */
    public void record(String line) {
        received.add(line);
        server.out.println("[" + name + "] " + line);
    }

    /** Every line the player has received, oldest first. */
    public List<String> getReceived() { return received; }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override
    public void sendMessage(String message) {
        record(plain(LegacyComponentSerializer.legacySection().deserialize(message)));
    }

    @Override
    public void sendMessage(Component message) { record(plain(message)); }

    @Override
    @SuppressWarnings("deprecation")
    public void sendMessage(Identity source, Component message, MessageType type) { record(plain(message)); }

    @Override
    public void showTitle(Title title) {
        record("title: " + plain(title.title()) + (plain(title.subtitle()).isEmpty() ? "" : " | " + plain(title.subtitle())));
    }

    @Override
    public void sendActionBar(Component message) { record("actionbar: " + plain(message)); }

    @Override
    public void showBossBar(BossBar bar) {
        if (!bossBars.add(bar)) return;
        bar.addListener(bossBarListener);
        record("bossbar: " + plain(bar.name()));
    }

    @Override
    public void hideBossBar(BossBar bar) {
        if (!bossBars.remove(bar)) return;
        bar.removeListener(bossBarListener);
        record("bossbar hidden: " + plain(bar.name()));
    }

    @Override
    public void playSound(Sound sound) { record("sound: " + sound.name().asString()); }

    @Override
    public void playSound(Sound sound, double x, double y, double z) { record("sound: " + sound.name().asString()); }

    @Override
    public void playSound(Sound sound, Sound.Emitter emitter) { record("sound: " + sound.name().asString()); }

    public void playSound(Location location, org.bukkit.Sound sound, float volume, float pitch) {
        record("sound: " + sound.getKeyString());
    }

    @Override
    public void stopSound(SoundStop stop) {
        record("sound stopped: " + (stop.sound() == null ? "all" : stop.sound().asString()));
    }

    @Override
    protected void onOpen(InventoryView view) {
        record("menu: " + plain(view.title()) + " (" + view.getTopInventory().getSize() + " slots)");
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getTopInventory().getItem(slot);
            if (item != null) record("  slot " + slot + ": " + item.describe());
        }
    }

    @Override
    protected void onClose(InventoryView view) { record("menu closed: " + plain(view.title())); }

    // State

    @Override
    public void setGameMode(GameMode gameMode) {
        // Fires no PlayerGameModeChangeEvent, unlike Paper, so listeners for it never run in this
        // stub.
        super.setGameMode(gameMode);
        boolean flies = gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
        allowFlight = flies;
        if (!flies) flying = false;
        if (gameMode == GameMode.SPECTATOR) flying = true;
    }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }

    public void setExp(float exp) {
        if (exp < 0 || exp > 1) throw new IllegalArgumentException("Experience progress must be between 0.0 and 1.0 (" + exp + ")");
        this.exp = exp;
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    public Location getRespawnLocation() { return respawnLocation == null ? null : respawnLocation.clone(); }

    public void setRespawnLocation(Location location) { this.respawnLocation = location == null ? null : location.clone(); }

    /** Health ran out: the player respawns at its respawn point or the world spawn, whole again. */
    @Override
    protected void die() {
        // The player is back at once with its inventory untouched and no PlayerDeathEvent or
        // PlayerRespawnEvent. In Paper, a player whose health runs out stays dead until it
        // respawns, fires both events and drops its items unless the game keeps them.
        record("died");
        clearActivePotionEffects();
        leaveVehicle();
        setHealth(getAttribute(Attribute.MAX_HEALTH).getValue());
        foodLevel = 20;
        saturation = 5f;
        setFallDistance(0);
        moveTo(respawnLocation != null ? respawnLocation : getWorld().getSpawnLocation());
    }

    /** What the host's `status NAME` shows: where, game mode, health, food, effects, flight, items, menu, sidebar, boss bars. */
    public List<String> status() {
        List<String> lines = new ArrayList<>();
        Location l = getLocation();
        lines.add("online: " + online + (isOp() ? " (op)" : ""));
        lines.add("location: " + l.getWorld().getName() + " " + fmt(l.getX()) + " " + fmt(l.getY()) + " " + fmt(l.getZ())
            + (getVehicle() != null ? " riding " + getVehicle().getName() : ""));
        lines.add("gamemode: " + getGameMode());
        lines.add("health: " + fmt(getHealth()) + "/" + fmt(getAttribute(Attribute.MAX_HEALTH).getValue()));
        lines.add("food: " + foodLevel + " level: " + level + " exp: " + exp);
        List<String> fx = new ArrayList<>();
        for (PotionEffect e : getActivePotionEffects()) fx.add(e.getType().getName() + " " + e.getAmplifier() + " " + e.getDuration() + "t");
        lines.add("effects: " + (fx.isEmpty() ? "none" : String.join(", ", fx)));
        lines.add("flight: allowed=" + allowFlight + " flying=" + flying);
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < getInventory().getSize(); slot++) {
            ItemStack item = getInventory().getItem(slot);
            if (item != null) items.add(slot + "=" + item.describe());
        }
        lines.add("held slot: " + getInventory().getHeldItemSlot());
        lines.add("items: " + (items.isEmpty() ? "none" : String.join(", ", items)));
        lines.add("menu: " + (hasOpenInventory() ? plain(getOpenInventory().title()) : "none"));
        List<String> sidebar = scoreboard.getSidebarLines();
        lines.add("sidebar: " + (sidebar.isEmpty() ? "none" : String.join(" / ", sidebar)));
        List<String> bars = new ArrayList<>();
        for (BossBar bar : bossBars) bars.add(plain(bar.name()));
        lines.add("bossbars: " + (bars.isEmpty() ? "none" : String.join(", ", bars)));
        return lines;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
