// Stand-in for the Paper API's BlockState: the state of a block when it was read.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    public Block getBlock() { return block; }
    public World getWorld() { return block.getWorld(); }
    public Location getLocation() { return block.getLocation(); }
    public Material getType() { return data.getMaterial(); }
    public void setType(Material type) { this.data = BlockData.of(type, ""); }
    public BlockData getBlockData() { return data.clone(); }
    public void setBlockData(BlockData data) { this.data = data.clone(); }

    /** Writes the state back to the world. */
    public boolean update() {
        block.setBlockData(data);
        return true;
    }

    /**
     * Ignores force; Paper needs it after a type change.
     */
    public boolean update(boolean force) { return update(); }
}
