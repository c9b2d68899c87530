// Stand-in for the Spigot 1.12.2 server (see README.md): particles shown around a point.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutWorldParticles implements Packet {
    private final String description;

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean far, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        // Offsets, speed and data are ignored.
        description = count + " particles " + particle + " at " + x + " " + y + " " + z;
    }

    @Override
    public String toString() {
        return description;
    }
}
