// Stand-in for the Spigot 1.12.2 server (see README.md): where an objective is shown.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    /**
     * Bukkit also has BELOW_NAME and PLAYER_LIST.
     */
    SIDEBAR
}
