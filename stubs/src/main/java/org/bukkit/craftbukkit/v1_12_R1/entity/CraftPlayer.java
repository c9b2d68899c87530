// Stand-in for the Spigot 1.12.2 server (see README.md): CraftBukkit's player, with its connection to the client.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(Server server, String name, Location location) {
        super(server, name, location);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
