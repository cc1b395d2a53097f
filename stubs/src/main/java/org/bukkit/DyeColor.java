// Stand-in for the Paper API's DyeColor: the dye colour a sheep is spawned with.
package org.bukkit;

/**
 * Only WHITE here; Bukkit has all sixteen dye colours.
 */
public enum DyeColor {
    WHITE
}
