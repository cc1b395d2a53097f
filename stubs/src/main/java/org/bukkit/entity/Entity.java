// Stand-in for the Paper API's Entity: an entity of the stand-in server (position, flags, passengers/vehicle).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {
    protected final Server server;
    private final UUID uuid;
    private final EntityType type;
    private Location location;
    private boolean invisible;
    private boolean invulnerable;
    private boolean silent;
    private boolean gravity = true;
    private boolean glowing;
    private boolean dead;
    private float fallDistance;
    private String customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(Server server, EntityType type, Location location) {
        this(server, UUID.randomUUID(), type, location);
    }

    public Entity(Server server, UUID uuid, EntityType type, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.type = type;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }

    public EntityType getType() { return type; }

    public Server getServer() { return server; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    @Override
    public String getName() { return customName != null ? customName : type.getDisplayName(); }

    public String getCustomName() { return customName; }

    public void setCustomName(String customName) { this.customName = customName; }

    /** Moves the entity (to another world too) with its passengers; an entity riding something is not moved. */
    public boolean teleport(Location destination) {
        // This stub refuses to teleport an entity that is riding something and moves any
        // passengers along with the entity. CraftBukkit does the reverse: it dismounts a rider and
        // then teleports it, and it refuses an entity that has passengers.
        if (dead || vehicle != null) return false;
        moveTo(destination);
        return true;
    }

    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    /** Sets the position, as movement does; the passengers go along. */
    public void moveTo(Location destination) {
        World from = location.getWorld();
        World to = destination.getWorld();
        location = destination.clone();
        if (from != to && !dead) {
            if (from != null) from.removeEntity(this);
            if (to != null) to.addEntity(this);
        }
        for (Entity passenger : passengers) passenger.moveTo(destination);
    }

    public void remove() {
        eject();
        leaveVehicle();
        dead = true;
        if (getWorld() != null) getWorld().removeEntity(this);
    }

    public boolean isDead() { return dead; }

    public boolean isValid() { return !dead && getWorld() != null && getWorld().getEntity(uuid) == this; }

    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean isGlowing() { return glowing; }
    public void setGlowing(boolean glowing) { this.glowing = glowing; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }

    // Passengers and vehicle

    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }

    /**
     * Fires no mount or dismount event, unlike Paper, where EntityMountEvent and
     * EntityDismountEvent can cancel adding or removing a passenger.
     */
    public boolean addPassenger(Entity passenger) {
        if (passenger == this || passenger.vehicle == this) return false;
        passenger.leaveVehicle();
        passengers.add(passenger);
        passenger.vehicle = this;
        passenger.moveTo(location);
        return true;
    }

    public boolean removePassenger(Entity passenger) {
        if (!passengers.remove(passenger)) return false;
        passenger.vehicle = null;
        return true;
    }

    public boolean eject() {
        if (passengers.isEmpty()) return false;
        for (Entity passenger : new ArrayList<>(passengers)) removePassenger(passenger);
        return true;
    }

    public boolean isEmpty() { return passengers.isEmpty(); }

    public Entity getVehicle() { return vehicle; }

    public boolean isInsideVehicle() { return vehicle != null; }

    public boolean leaveVehicle() { return vehicle != null && vehicle.removePassenger(this); }

    public Collection<Entity> getNearbyEntities(double x, double y, double z) {
        Collection<Entity> found = getWorld().getNearbyEntities(location, x, y, z);
        found.remove(this);
        return found;
    }

    // As a command sender: entities other than players hear nothing and hold no permissions.

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String name) { return false; }

    @Override
    public boolean isOp() { return false; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getName() + "," + uuid + "}";
    }
}
