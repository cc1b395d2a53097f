// Stand-in for WorldEdit: com.sk89q.worldedit.world.World (WorldEdit's view of a server world).
package com.sk89q.worldedit.world;

public class World {
    private final org.bukkit.World bukkitWorld;

    public World(org.bukkit.World bukkitWorld) {
        this.bukkitWorld = bukkitWorld;
    }

    public org.bukkit.World getBukkitWorld() {
        return bukkitWorld;
    }

    public String getName() {
        return bukkitWorld.getName();
    }
}
