// Stand-in for the Paper API: org.bukkit.event.entity.CreatureSpawnEvent (a creature spawns, and why).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final SpawnReason spawnReason;
    private boolean cancelled;

    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) {
        super(spawnee);
        this.spawnReason = spawnReason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    /**
     * Holds only some of Bukkit's spawn reasons; values such as BUILD_SNOWMAN, SLIME_SPLIT and
     * REINFORCEMENTS are absent here.
     */
    public enum SpawnReason {
        NATURAL,
        JOCKEY,
        SPAWNER,
        EGG,
        SPAWNER_EGG,
        LIGHTNING,
        BREEDING,
        DISPENSE_EGG,
        MOUNT,
        COMMAND,
        CUSTOM,
        DEFAULT
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
