// Stand-in for the Spigot 1.12.2 server (see README.md): a sound played at a point.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutNamedSoundEffect implements Packet {
    private final String description;

    public PacketPlayOutNamedSoundEffect(SoundEffects sound, SoundCategory category, double x, double y, double z,
            float volume, float pitch) {
        // Volume and pitch are ignored.
        description = "sound " + sound + " " + category + " at " + x + " " + y + " " + z;
    }

    @Override
    public String toString() {
        return description;
    }
}
