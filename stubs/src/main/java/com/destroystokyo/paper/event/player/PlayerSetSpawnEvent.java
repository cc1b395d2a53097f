// Stand-in for the Paper API: com.destroystokyo.paper.event.player.PlayerSetSpawnEvent (a player's respawn point is about to change, and why).
package com.destroystokyo.paper.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSetSpawnEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Cause cause;
    private Location location;
    private boolean cancelled;

    /**
     * Unlike Paper's event, this stub's constructor takes no forced flag or notification message,
     * and the class offers no getters for them.
     */
    public PlayerSetSpawnEvent(Player who, Cause cause, Location location) {
        super(who);
        this.cause = cause;
        this.location = location;
    }

    public Cause getCause() {
        return cause;
    }

    /** The new spawn point, or null when it is being cleared. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    public enum Cause {
        BED,
        RESPAWN_ANCHOR,
        PLAYER_RESPAWN,
        COMMAND,
        PLUGIN,
        UNKNOWN
    }
}
