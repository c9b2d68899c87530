// Stand-in for the Spigot 1.12.2 server (see README.md): a 16 x 16 column of the world, by its coordinates.
package org.bukkit;

public class Chunk {
    final int x;
    final int z;

    Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
