// Stand-in for the Paper API's Horse: a horse with its coat colour.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Horse extends AbstractHorse {
    public enum Color {
        WHITE,
        CREAMY,
        CHESTNUT,
        BROWN,
        BLACK,
        GRAY,
        DARK_BROWN
    }

    /**
     * Always brown at first; vanilla picks a random coat.
     */
    private Color color = Color.BROWN;

    public Horse(Server server, Location location) {
        super(server, EntityType.HORSE, location);
    }

    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color; }
}
