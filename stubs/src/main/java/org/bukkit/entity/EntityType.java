// Stand-in for the Paper API's EntityType: the entity kinds the plug-in names, and what World.spawnEntity makes of each.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Server;

public enum EntityType {
    PLAYER,
    ITEM,
    EXPERIENCE_ORB,
    ARROW,
    SPECTRAL_ARROW,
    POTION,
    SNOWBALL,
    EGG,
    FIREWORK_ROCKET,
    HORSE,
    DONKEY,
    MULE,
    SKELETON_HORSE,
    ZOMBIE_HORSE,
    SHEEP,
    CHICKEN,
    COW,
    PIG,
    ZOMBIE,
    VILLAGER,
    ARMOR_STAND,
    OAK_BOAT,
    SPRUCE_BOAT,
    BIRCH_BOAT,
    JUNGLE_BOAT,
    ACACIA_BOAT,
    DARK_OAK_BOAT,
    MANGROVE_BOAT,
    CHERRY_BOAT,
    BAMBOO_RAFT,
    MINECART;

    /** "Oak Boat" for OAK_BOAT: the name an entity without a custom name shows. */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        for (String part : name().toLowerCase(Locale.ROOT).split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    public String getKeyString() { return "minecraft:" + name().toLowerCase(Locale.ROOT); }

    /** A new entity of this type at the location (not yet in its world). */
    public Entity create(Server server, Location location) {
        return switch (this) {
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            case ITEM -> new Item(server, location);
            case EXPERIENCE_ORB -> new ExperienceOrb(server, location);
            case ARROW -> new Arrow(server, this, location);
            case SPECTRAL_ARROW -> new SpectralArrow(server, location);
            case POTION -> new ThrownPotion(server, location);
            case SNOWBALL, EGG -> new Projectile(server, this, location);
            case FIREWORK_ROCKET -> new Firework(server, location);
            case HORSE -> new Horse(server, location);
            case DONKEY, MULE, SKELETON_HORSE, ZOMBIE_HORSE -> new AbstractHorse(server, this, location);
            case SHEEP -> new Sheep(server, location);
            case CHICKEN -> new Chicken(server, location);
            case VILLAGER -> new Villager(server, location);
            case ARMOR_STAND -> new ArmorStand(server, location);
            // Cows, pigs and zombies are plain LivingEntity here, donkeys, mules and skeleton or
            // zombie horses plain AbstractHorse, and every boat, raft and minecart a Boat; in
            // Paper each has its own interface, and a minecart is not a Boat.
            case COW, PIG, ZOMBIE -> new LivingEntity(server, this, location);
            case OAK_BOAT, SPRUCE_BOAT, BIRCH_BOAT, JUNGLE_BOAT, ACACIA_BOAT, DARK_OAK_BOAT, MANGROVE_BOAT, CHERRY_BOAT,
                BAMBOO_RAFT, MINECART -> new Boat(server, this, location);
        };
    }
}
