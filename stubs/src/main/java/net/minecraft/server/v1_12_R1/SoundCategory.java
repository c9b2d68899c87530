// Stand-in for the Spigot 1.12.2 server (see README.md): sound volume channels.
package net.minecraft.server.v1_12_R1;

public enum SoundCategory {
    MASTER
}
