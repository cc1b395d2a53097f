// Stand-in for the Paper API's sign Side.
package org.bukkit.block.sign;

public enum Side {
    FRONT,
    BACK
}
