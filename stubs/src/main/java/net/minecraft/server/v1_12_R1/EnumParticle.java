// Stand-in for the Spigot 1.12.2 server (see README.md): particle kinds.
package net.minecraft.server.v1_12_R1;

public enum EnumParticle {
    FIREWORKS_SPARK
}
