// Stand-in for WorldEdit: com.sk89q.worldedit.session.PasteBuilder (builds the operation that pastes a clipboard).
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;
import java.util.Map;
import org.bukkit.Material;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final EditSession editSession;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks;

    PasteBuilder(Clipboard clipboard, EditSession editSession) {
        this.clipboard = clipboard;
        this.editSession = editSession;
    }

    /** Where the clipboard's origin goes. */
    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    /** With true, the clipboard's air leaves the world's blocks as they are. */
    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    /** An operation setting each block of the clipboard at its offset from the target. */
    public Operation build() {
        BlockVector3 origin = to;
        boolean skipAir = ignoreAirBlocks;
        return () -> {
            for (Map.Entry<BlockVector3, Material> block : clipboard.getBlocks().entrySet()) {
                if (skipAir && block.getValue().isAir()) continue;
                editSession.setBlock(origin.add(block.getKey()), block.getValue());
            }
        };
    }
}
