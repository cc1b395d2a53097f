// Stand-in for the Paper API's Tag: named sets of materials.
package org.bukkit;

import java.util.EnumSet;
import java.util.Set;

/**
 * Holds only four tags, each built at class load by matching material-name suffixes, where the
 * real Tag is an interface whose many tags the server supplies.
 */
public final class Tag<T> {
    /** Standing and wall signs of every wood. */
    public static final Tag<Material> SIGNS = materials("signs", "_SIGN", "_WALL_SIGN");
    /** Every sign, hanging ones included. */
    public static final Tag<Material> ALL_SIGNS = materials("all_signs", "_SIGN", "_WALL_SIGN", "_HANGING_SIGN", "_WALL_HANGING_SIGN");
    public static final Tag<Material> WOOL = materials("wool", "_WOOL");
    public static final Tag<Material> PRESSURE_PLATES = materials("pressure_plates", "_PRESSURE_PLATE");

    private final String key;
    private final Set<T> values;

    private Tag(String key, Set<T> values) {
        this.key = key;
        this.values = values;
    }

    private static Tag<Material> materials(String key, String... suffixes) {
        Set<Material> set = EnumSet.noneOf(Material.class);
        for (Material m : Material.values()) {
            String n = m.name();
            boolean hanging = n.endsWith("_HANGING_SIGN");
            for (String s : suffixes) {
                if (n.endsWith(s) && (hanging == s.endsWith("_HANGING_SIGN"))) set.add(m);
            }
        }
        return new Tag<>(key, set);
    }

    public boolean isTagged(T item) { return values.contains(item); }

    public Set<T> getValues() { return values; }

    public String getKeyString() { return "minecraft:" + key; }
}
