// Stand-in for the Spigot 1.12.2 server (see README.md): the kinds of entity a world spawns.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER
}
