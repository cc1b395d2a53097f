// Stand-in for the Paper API's Block: one position of a world, read and written through the world's map of blocks.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A constructible class over the world's block map, where the real Block is an interface. getState
 * gives a Sign only for signs and a plain BlockState for everything else, chests included.
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return world.getType(x, y, z); }

    public void setType(Material type) { world.setType(x, y, z, type); }

    /**
     * The physics flag is ignored, so neighbouring blocks never update.
     */
    public void setType(Material type, boolean applyPhysics) { setType(type); }

    public BlockData getBlockData() { return world.getBlockData(x, y, z).clone(); }

    public void setBlockData(BlockData data) { world.setBlockData(x, y, z, data); }

    public void setBlockData(BlockData data, boolean applyPhysics) { setBlockData(data); }

    public boolean isEmpty() { return getType().isAir(); }

    public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }

    public boolean isSolid() { return getType().isSolid(); }

    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

    /** A snapshot of the block; a Sign for signs. */
    public BlockState getState() {
        return Tag.ALL_SIGNS.isTagged(getType()) ? new Sign(this) : new BlockState(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z); }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
    }
}
