// Stand-in for the Paper API's World: a map of blocks (air where nothing was set) and the entities in it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

/**
 * A class anyone can construct, where the real World is an interface. Blocks live in a map where
 * unset positions read as air instead of generated terrain, and entities live in a map in
 * insertion order.
 */
public class World {
    private final Server server;
    private final String name;
    private final UUID uid;
    private final Map<Long, BlockData> blocks = new HashMap<>();
    private final Map<Long, Map<Side, SignSide>> signs = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private Location spawnLocation;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
        // Every new world starts with its spawn at 0.5, 64, 0.5 instead of a spawn taken from
        // world data.
        this.spawnLocation = new Location(this, 0.5, 64, 0.5);
    }

    public Server getServer() { return server; }

    public String getName() { return name; }

    public UUID getUID() { return uid; }

    public Location getSpawnLocation() { return spawnLocation.clone(); }

    public boolean setSpawnLocation(Location location) {
        this.spawnLocation = location.clone();
        return true;
    }

    // Blocks

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The block data at a position; air where nothing was set. */
    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(key(x, y, z));
        return data != null ? data : BlockData.of(Material.AIR, "");
    }

    /** Sets the block data at a position (air removes the entry). */
    public void setBlockData(int x, int y, int z, BlockData data) {
        long key = key(x, y, z);
        if (data == null || data.getMaterial().isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, data.clone());
        }
        if (data == null || !Tag.ALL_SIGNS.isTagged(data.getMaterial())) signs.remove(key);
    }

    public Material getType(int x, int y, int z) { return getBlockData(x, y, z).getMaterial(); }

    public void setType(int x, int y, int z, Material material) {
        setBlockData(x, y, z, BlockData.of(material, ""));
    }

    /** Fills the box between two corners (inclusive) with a material. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Material material) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    setType(x, y, z, material);
    }

    /** How many non-air blocks the world holds. */
    public int getBlockCount() { return blocks.size(); }

    /** The text of one side of the sign at a position (kept while the block stays a sign). */
    public SignSide getSignSide(int x, int y, int z, Side side) {
        return signs.computeIfAbsent(key(x, y, z), k -> new EnumMap<>(Side.class))
            .computeIfAbsent(side, s -> new SignSide());
    }

    // Entities

    public void addEntity(Entity entity) { entities.put(entity.getUniqueId(), entity); }

    public void removeEntity(Entity entity) { entities.remove(entity.getUniqueId()); }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) players.add(p);
        return players;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type.create(server, location.clone());
        addEntity(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item entity = (Item) spawnEntity(location, EntityType.ITEM);
        entity.setItemStack(item);
        return entity;
    }

    /**
     * Drops at exactly the given spot, like dropItem, while the real method adds a random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) { return dropItem(location, item); }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return getNearbyEntities(new BoundingBox(location.getX() - x, location.getY() - y, location.getZ() - z,
            location.getX() + x, location.getY() + y, location.getZ() + z));
    }

    /**
     * Tests only each entity's location point against the box, where the real method checks
     * whether each entity's own bounding box overlaps it.
     */
    public Collection<Entity> getNearbyEntities(BoundingBox box) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            Location l = e.getLocation();
            if (box.contains(l.getX(), l.getY(), l.getZ())) found.add(e);
        }
        return found;
    }

    /** Particles are shown to the players of this world; printed as `[NAME] particle: ...`. */
    public void spawnParticle(Particle particle, Location location, int count) {
        // Every player in the world gets a recorded line, however far away, and nothing is drawn.
        for (Player p : getPlayers()) {
            p.record("particle: " + particle.name().toLowerCase() + " x" + count + " at " + location.getBlockX() + " "
                + location.getBlockY() + " " + location.getBlockZ());
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Each player in the world hears the sound regardless of distance, unlike the real range
        // limit set by volume.
        for (Player p : getPlayers()) p.playSound(location, sound, volume, pitch);
    }

    @Override
    public String toString() { return "World{name=" + name + "}"; }
}
