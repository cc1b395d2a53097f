// Stand-in for the Paper API's Arrow.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Arrow extends AbstractArrow {
    public Arrow(Server server, EntityType type, Location location) {
        super(server, type, location);
    }
}
