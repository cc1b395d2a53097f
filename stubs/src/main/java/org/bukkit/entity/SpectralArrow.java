// Stand-in for the Paper API's SpectralArrow.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(Server server, Location location) {
        super(server, EntityType.SPECTRAL_ARROW, location);
    }
}
