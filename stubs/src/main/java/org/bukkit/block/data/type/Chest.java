// Stand-in for the Paper API's Chest block data: the data of a chest or trapped chest.
package org.bukkit.block.data.type;

public interface Chest {
}
