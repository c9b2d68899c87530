// Stand-in for the Spigot 1.12.2 server (see README.md): a world of entities and loaded chunks, with no blocks kept.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<String> loadedChunks = new HashSet<>();

    public World(String name) {
        this.name = name;
        loadChunk(new Chunk(0, 0));
    }

    public String getName() {
        return name;
    }

    public boolean isChunkLoaded(Chunk chunk) {
        return loadedChunks.contains(chunk.x + "," + chunk.z);
    }

    public void loadChunk(Chunk chunk) {
        loadedChunks.add(chunk.x + "," + chunk.z);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.VILLAGER) {
            // Other types throw here, whereas Bukkit spawns them.
            throw new IllegalArgumentException("The stand-in spawns villagers only");
        }
        Entity entity = new Villager(location);
        entities.add(entity);
        return entity;
    }

    /**
     * @return the world's own list of entities
     */
    public List<Entity> getEntities() {
        // Returns the live list, whereas Bukkit returns a copy.
        return entities;
    }

    /**
     * @return the entities whose position is within x, y and z of the location
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }
}
