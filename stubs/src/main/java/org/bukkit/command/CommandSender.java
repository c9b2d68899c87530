// Stand-in for the Spigot 1.12.2 server (see README.md): who sends a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
