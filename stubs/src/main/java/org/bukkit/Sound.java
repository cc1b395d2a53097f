// Stand-in for the Paper API's Sound: the sound names the plug-in plays, with their keys.
package org.bukkit;

import java.util.Locale;

/**
 * Holds only eleven sounds, far fewer than the real Sound has, and builds each key from the
 * constant's name instead of reading it from the game.
 */
public enum Sound {
    ENTITY_VILLAGER_HURT,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ARROW_HIT_PLAYER,
    ENTITY_FIREWORK_ROCKET_BLAST,
    ENTITY_ENDER_DRAGON_GROWL,
    BLOCK_NOTE_BLOCK_PLING,
    BLOCK_NOTE_BLOCK_IRON_XYLOPHONE,
    BLOCK_NOTE_BLOCK_HARP,
    BLOCK_ANVIL_LAND,
    UI_BUTTON_CLICK;

    /** The sound's key, e.g. "minecraft:entity.villager.hurt". */
    public String getKeyString() {
        String n = name().toLowerCase(Locale.ROOT);
        int first = n.indexOf('_');
        if (n.startsWith("block_note_block_")) return "minecraft:block.note_block." + n.substring("block_note_block_".length());
        if (n.startsWith("entity_experience_orb_")) return "minecraft:entity.experience_orb." + n.substring("entity_experience_orb_".length());
        if (n.startsWith("entity_firework_rocket_")) return "minecraft:entity.firework_rocket." + n.substring("entity_firework_rocket_".length());
        if (n.startsWith("entity_ender_dragon_")) return "minecraft:entity.ender_dragon." + n.substring("entity_ender_dragon_".length());
        if (n.startsWith("entity_arrow_hit_player")) return "minecraft:entity.arrow.hit_player";
        if (n.startsWith("ui_button_")) return "minecraft:ui.button." + n.substring("ui_button_".length());
        return "minecraft:" + n.substring(0, first) + "." + n.substring(first + 1).replaceFirst("_", ".");
    }
}
