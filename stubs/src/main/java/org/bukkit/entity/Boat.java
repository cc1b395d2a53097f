// Stand-in for the Paper API's Boat (boats, the bamboo raft and minecarts of the stand-in).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

/**
 * Minecarts are Boats here; in Paper a Minecart is its own type, not a Boat.
 */
public class Boat extends Entity implements Vehicle {
    public Boat(Server server, EntityType type, Location location) {
        super(server, type, location);
    }
}
