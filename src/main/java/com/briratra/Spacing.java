/*
 * Describes the box of whole blocks between two corners as a centre point and a half-size on each
 * axis, all fixed when the box is made.
 */
package com.briratra;

import org.bukkit.Location;

/**
 * The box of blocks between two corners
 */
public class Spacing {

    private final Location midPoint;
    private final double radiusX;
    private final double radiusY;
    private final double radiusZ;

    /**
     * @param first one corner block
     * @param second the opposite corner block
     */
    public Spacing(Location first, Location second) {
        // The radius counts whole blocks, not the distance between the corners: corners at x 0 and
        // 10 span 11 blocks, which gives 5.5.
        radiusX = (Math.abs(first.getBlockX() - second.getBlockX()) + 1) / 2.0;
        radiusY = (Math.abs(first.getBlockY() - second.getBlockY()) + 1) / 2.0;
        radiusZ = (Math.abs(first.getBlockZ() - second.getBlockZ()) + 1) / 2.0;
        // The lowest block plus the radius lands on the centre of the box: 0 + 5.5 gives 5.5, the
        // middle of blocks 0 to 10.
        midPoint = new Location(first.getWorld(), Math.min(first.getBlockX(), second.getBlockX()) + radiusX,
                Math.min(first.getBlockY(), second.getBlockY()) + radiusY, Math.min(first.getBlockZ(), second.getBlockZ()) + radiusZ);
    }

    public Location getMidPoint() {
        return midPoint;
    }

    public double getRadiusX() {
        return radiusX;
    }

    public double getRadiusY() {
        return radiusY;
    }

    public double getRadiusZ() {
        return radiusZ;
    }
}
