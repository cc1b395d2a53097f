// Stand-in for the Paper API's ThrownPotion.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class ThrownPotion extends Projectile {
    public ThrownPotion(Server server, Location location) {
        super(server, EntityType.POTION, location);
    }
}
