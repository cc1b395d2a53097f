// Stand-in for WorldEdit: com.sk89q.worldedit.extent.clipboard.Clipboard (blocks read from a schematic, relative to its origin).
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;

public class Clipboard {
    private final Map<BlockVector3, Material> blocks = new LinkedHashMap<>();

    public void setBlock(BlockVector3 offset, Material material) {
        blocks.put(offset, material);
    }

    /** The blocks by their offset from the origin, in the order they were read. */
    public Map<BlockVector3, Material> getBlocks() {
        return Collections.unmodifiableMap(blocks);
    }
}
