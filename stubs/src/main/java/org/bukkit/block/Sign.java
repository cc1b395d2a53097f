// Stand-in for the Paper API's Sign: a sign block's two sides of text.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    public Sign(Block block) {
        super(block);
    }

    /** The side's text, as kept by the world (editing it edits the sign). */
    public SignSide getSide(Side side) {
        Block b = getBlock();
        // Edits land at once here; Paper needs update() to apply them.
        return b.getWorld().getSignSide(b.getX(), b.getY(), b.getZ(), side);
    }
}
