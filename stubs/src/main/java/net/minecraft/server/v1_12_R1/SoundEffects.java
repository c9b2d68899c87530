// Stand-in for the Spigot 1.12.2 server (see README.md): sounds, by the server's own field names.
package net.minecraft.server.v1_12_R1;

public enum SoundEffects {
    bG
}
