// Stand-in for the Paper API's Enchantment: the enchantments, by name.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    /**
     * Only these ten enchantments exist in this stub, so getByName and values know no others,
     * unlike Minecraft, which has many more.
     */
    public static final Enchantment SHARPNESS = register("SHARPNESS", 5);
    public static final Enchantment PROTECTION = register("PROTECTION", 4);
    public static final Enchantment EFFICIENCY = register("EFFICIENCY", 5);
    public static final Enchantment UNBREAKING = register("UNBREAKING", 3);
    public static final Enchantment FORTUNE = register("FORTUNE", 3);
    public static final Enchantment POWER = register("POWER", 5);
    public static final Enchantment PUNCH = register("PUNCH", 2);
    public static final Enchantment FLAME = register("FLAME", 1);
    public static final Enchantment INFINITY = register("INFINITY", 1);
    public static final Enchantment MENDING = register("MENDING", 1);

    private final String name;
    private final int maxLevel;

    private Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    private static Enchantment register(String name, int maxLevel) {
        Enchantment e = new Enchantment(name, maxLevel);
        BY_NAME.put(name, e);
        return e;
    }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public String getKeyString() { return "minecraft:" + name.toLowerCase(Locale.ROOT); }

    /** By name ("SHARPNESS", "sharpness", "minecraft:sharpness"); null when there is none. */
    public static Enchantment getByName(String name) {
        if (name == null) return null;
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring("MINECRAFT:".length());
        return BY_NAME.get(n);
    }

    /**
     * Returns a new list in registration order, unlike Bukkit, whose values() returns an
     * Enchantment array.
     */
    public static List<Enchantment> values() { return new ArrayList<>(BY_NAME.values()); }

    @Override
    public String toString() { return "Enchantment[" + getKeyString() + "]"; }
}
