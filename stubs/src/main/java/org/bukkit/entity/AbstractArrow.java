// Stand-in for the Paper API's AbstractArrow.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class AbstractArrow extends Projectile {
    public AbstractArrow(Server server, EntityType type, Location location) {
        super(server, type, location);
    }
}
