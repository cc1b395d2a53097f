// Stand-in for the Paper API's Sheep: a sheep with its wool colour.
package org.bukkit.entity;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Server;

public class Sheep extends LivingEntity {
    private DyeColor color = DyeColor.WHITE;

    public Sheep(Server server, Location location) {
        super(server, EntityType.SHEEP, location);
    }

    public DyeColor getColor() { return color; }

    public void setColor(DyeColor color) { this.color = color; }
}
