// Stand-in for the Paper API's ArmorStand: a stand wearing equipment.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Server server, Location location) {
        super(server, EntityType.ARMOR_STAND, location);
    }
}
