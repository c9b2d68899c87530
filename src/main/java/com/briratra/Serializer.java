package com.briratra;

import org.bukkit.Location;
import org.bukkit.Server;

/**
 * Turns locations into text for the database and back
 */
public class Serializer {

    /**
     * Only the block is kept, so a location moved inside its block comes
     * back the same
     *
     * @param location the location to save
     * @return world name and block position separated by ','
     */
    public static String serializeLocation(Location location) {
        // The world name must hold no ',', since deSerializeLocation splits on it.
        return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }

    /**
     * @param serialized text made by serializeLocation
     * @param server the server that holds the world
     * @return the location of the block
     */
    public static Location deSerializeLocation(String serialized, Server server) {
        String[] parts = serialized.split(",");
        // Gives the block's corner, so world,5,64,5 becomes 5.0 64.0 5.0. Fewer than four parts or
        // a non-integer throws, and an unknown world name gives a null world.
        return new Location(server.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }
}
