// Stand-in for the Spigot 1.12.2 server (see README.md): a packet to a client, described by its toString.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
