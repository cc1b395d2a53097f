// Stand-in for the Paper API's Firework: a firework rocket with its meta; detonate() bursts it at once.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Projectile {
    private FireworkMeta meta = new FireworkMeta(Material.FIREWORK_ROCKET);
    private boolean detonated;

    public Firework(Server server, Location location) {
        super(server, EntityType.FIREWORK_ROCKET, location);
    }

    public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }

    public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }

    public boolean isDetonated() { return detonated; }

    /** Bursts the rocket where it is: it is gone from the world afterwards. */
    public void detonate() {
        // Gone at once here; Paper only sets the rocket to burst at its next chance.
        detonated = true;
        remove();
    }
}
