// Stand-in for the Paper API's Villager: a villager that can be made unaware of its surroundings.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class Villager extends LivingEntity {
    private boolean aware = true;

    public Villager(Server server, Location location) {
        super(server, EntityType.VILLAGER, location);
    }

    public boolean isAware() { return aware; }

    public void setAware(boolean aware) { this.aware = aware; }
}
