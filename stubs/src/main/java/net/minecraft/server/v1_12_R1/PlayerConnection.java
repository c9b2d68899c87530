// Stand-in for the Spigot 1.12.2 server (see README.md): a player's connection; a packet sent is printed.
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        // Prints the packet instead of sending it.
        player.getServer().print(player.getName() + " gets packet: " + packet);
    }
}
