// Stand-in for the Paper API's ExperienceOrb.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class ExperienceOrb extends Entity {
    private int experience;

    public ExperienceOrb(Server server, Location location) {
        super(server, EntityType.EXPERIENCE_ORB, location);
    }

    public int getExperience() { return experience; }

    public void setExperience(int experience) { this.experience = experience; }
}
