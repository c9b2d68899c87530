// Stand-in for the Spigot 1.12.2 server (see README.md): the item types LobbyHandler and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, PAPER, REDSTONE_BLOCK, DIAMOND_BLOCK, BREWING_STAND_ITEM
}
