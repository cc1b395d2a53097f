// Stand-in for the Paper API's PotionEffectType: the effect types, by name.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A type here carries only its name: there is no colour, category or instant flag as Bukkit's
 * effect types have.
 */
public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = register("SPEED");
    public static final PotionEffectType SLOWNESS = register("SLOWNESS");
    public static final PotionEffectType HASTE = register("HASTE");
    public static final PotionEffectType MINING_FATIGUE = register("MINING_FATIGUE");
    public static final PotionEffectType STRENGTH = register("STRENGTH");
    public static final PotionEffectType INSTANT_HEALTH = register("INSTANT_HEALTH");
    public static final PotionEffectType INSTANT_DAMAGE = register("INSTANT_DAMAGE");
    public static final PotionEffectType JUMP_BOOST = register("JUMP_BOOST");
    public static final PotionEffectType NAUSEA = register("NAUSEA");
    public static final PotionEffectType REGENERATION = register("REGENERATION");
    public static final PotionEffectType RESISTANCE = register("RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = register("FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = register("WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = register("INVISIBILITY");
    public static final PotionEffectType BLINDNESS = register("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = register("NIGHT_VISION");
    public static final PotionEffectType HUNGER = register("HUNGER");
    public static final PotionEffectType WEAKNESS = register("WEAKNESS");
    public static final PotionEffectType POISON = register("POISON");
    public static final PotionEffectType WITHER = register("WITHER");
    public static final PotionEffectType HEALTH_BOOST = register("HEALTH_BOOST");
    public static final PotionEffectType ABSORPTION = register("ABSORPTION");
    public static final PotionEffectType SATURATION = register("SATURATION");
    public static final PotionEffectType GLOWING = register("GLOWING");
    public static final PotionEffectType LEVITATION = register("LEVITATION");
    public static final PotionEffectType LUCK = register("LUCK");
    public static final PotionEffectType UNLUCK = register("UNLUCK");
    public static final PotionEffectType SLOW_FALLING = register("SLOW_FALLING");
    public static final PotionEffectType CONDUIT_POWER = register("CONDUIT_POWER");
    public static final PotionEffectType DOLPHINS_GRACE = register("DOLPHINS_GRACE");
    public static final PotionEffectType BAD_OMEN = register("BAD_OMEN");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = register("HERO_OF_THE_VILLAGE");
    public static final PotionEffectType DARKNESS = register("DARKNESS");
    public static final PotionEffectType TRIAL_OMEN = register("TRIAL_OMEN");
    public static final PotionEffectType RAID_OMEN = register("RAID_OMEN");
    public static final PotionEffectType WIND_CHARGED = register("WIND_CHARGED");
    public static final PotionEffectType WEAVING = register("WEAVING");
    public static final PotionEffectType OOZING = register("OOZING");
    public static final PotionEffectType INFESTED = register("INFESTED");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    private static PotionEffectType register(String name) {
        PotionEffectType type = new PotionEffectType(name);
        BY_NAME.put(name, type);
        return type;
    }

    public String getName() { return name; }

    public String getKeyString() { return "minecraft:" + name.toLowerCase(Locale.ROOT); }

    /** By name ("SPEED", "speed", "minecraft:speed"); null when there is none. */
    public static PotionEffectType getByName(String name) {
        // A null name gives null here, unlike Bukkit's getByName, which rejects null with an
        // exception.
        if (name == null) return null;
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring("MINECRAFT:".length());
        return BY_NAME.get(n);
    }

    /**
     * A new list each call here, where Bukkit's values() returns an array.
     */
    public static List<PotionEffectType> values() { return new ArrayList<>(BY_NAME.values()); }

    @Override
    public String toString() { return "PotionEffectType[" + getKeyString() + "]"; }
}
