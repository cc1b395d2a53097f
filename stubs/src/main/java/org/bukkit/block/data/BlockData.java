// Stand-in for the Paper API's BlockData: a material with its state, written like "minecraft:oak_stairs[facing=north]".
package org.bukkit.block.data;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.block.data.type.Chest;

/**
 * Keeps the state as the raw text it was given, where the real BlockData is a server-made
 * interface with typed properties. Only chests get a subtype.
 */
public class BlockData implements Cloneable {
    private final Material material;
    private final String state;

    protected BlockData(Material material, String state) {
        this.material = material;
        this.state = state == null ? "" : state;
    }

    /** The data of a material with a state ("facing=north,half=top", or ""); chests give Chest data. */
    public static BlockData of(Material material, String state) {
        if (material == Material.CHEST || material == Material.TRAPPED_CHEST) return new ChestData(material, state);
        return new BlockData(material, state);
    }

    /** Reads "minecraft:stone", "stone" or "oak_stairs[facing=north]"; IllegalArgumentException if it names no block. */
    public static BlockData parse(String data) {
        if (data == null) throw new IllegalArgumentException("Could not parse data: null");
        String s = data.trim();
        String state = "";
        int open = s.indexOf('[');
        if (open >= 0) {
            if (!s.endsWith("]")) throw new IllegalArgumentException("Could not parse data: " + data);
            // The bracketed state is never checked, where the real parser rejects unknown
            // properties. Because the text is kept as written, "a=1,b=2" and "b=2,a=1" are not
            // equal.
            state = s.substring(open + 1, s.length() - 1);
            s = s.substring(0, open);
        }
        Material material = Material.matchMaterial(s);
        if (material == null || !material.isBlock()) throw new IllegalArgumentException("Could not parse data: " + data);
        return of(material, state);
    }

    public Material getMaterial() { return material; }

    public String getAsString() {
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT) + (state.isEmpty() ? "" : "[" + state + "]");
    }

    public boolean matches(BlockData other) { return equals(other); }

    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockData d && d.material == material && d.state.equals(state);
    }

    @Override
    public int hashCode() { return Objects.hash(material, state); }

    @Override
    public String toString() { return "BlockData{" + getAsString() + "}"; }

    /** The data of a chest block. */
    private static final class ChestData extends BlockData implements Chest {
        ChestData(Material material, String state) {
            super(material, state);
        }
    }
}
