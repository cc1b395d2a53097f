// Stand-in for the Paper API's AbstractHorse: a rideable horse-like mob (horse, donkey, mule, skeleton/zombie horse).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.AbstractHorseInventory;

public class AbstractHorse extends LivingEntity implements Vehicle {
    private final AbstractHorseInventory inventory = new AbstractHorseInventory(this);
    private boolean tamed;
    private AnimalTamer owner;

    public AbstractHorse(Server server, EntityType type, Location location) {
        super(server, type, location);
        // Every horse kind gets a fixed 15 maximum health in this stub, while vanilla horses,
        // donkeys and mules roll a random maximum.
        getAttribute(Attribute.MAX_HEALTH).setBaseValue(15);
        setHealth(15);
    }

    public AbstractHorseInventory getInventory() { return inventory; }

    public boolean isTamed() { return tamed; }

    public void setTamed(boolean tamed) { this.tamed = tamed; }

    public AnimalTamer getOwner() { return owner; }

    public void setOwner(AnimalTamer owner) { this.owner = owner; }

    public double getJumpStrength() { return getAttribute(Attribute.JUMP_STRENGTH).getBaseValue(); }

    public void setJumpStrength(double strength) { getAttribute(Attribute.JUMP_STRENGTH).setBaseValue(strength); }
}
