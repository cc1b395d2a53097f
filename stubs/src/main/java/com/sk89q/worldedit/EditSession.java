// Stand-in for WorldEdit: com.sk89q.worldedit.EditSession (block changes made to one world).
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import java.io.Closeable;
import org.bukkit.Material;

public class EditSession implements Closeable {
    private final World world;
    private int changed;
    private boolean closed;

    public EditSession(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /** Sets the block at the position in the session's world. */
    public void setBlock(BlockVector3 position, Material material) {
        if (closed) throw new IllegalStateException("EditSession is closed");
        // Applied at once here; WorldEdit may queue until close.
        world.getBukkitWorld().getBlockAt(position.getX(), position.getY(), position.getZ()).setType(material);
        changed++;
    }

    /** How many blocks were set. */
    public int getBlockChangeCount() {
        return changed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
