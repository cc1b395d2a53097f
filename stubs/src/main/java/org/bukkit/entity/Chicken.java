// Stand-in for the Paper API's Chicken.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Chicken extends LivingEntity {
    public Chicken(Server server, Location location) {
        super(server, EntityType.CHICKEN, location);
    }
}
