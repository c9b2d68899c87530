// Stand-in for the Spigot 1.12.2 server (see README.md): something standing in a world, with no physics.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final String defaultName;
    private Location location;
    private String customName;

    public Entity(Location location, String defaultName) {
        this.location = location;
        this.defaultName = defaultName;
    }

    /**
     * @return the custom name where set, else the entity's own name
     */
    public String getName() {
        return customName != null ? customName : defaultName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        // the console always shows names
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    /**
     * Takes the entity out of its world.
     */
    public void remove() {
        location.getWorld().getEntities().remove(this);
    }

    @Override
    public String toString() {
        return getName() + " (" + defaultName + ") at " + location;
    }
}
