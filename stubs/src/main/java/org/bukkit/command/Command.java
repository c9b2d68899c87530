// Stand-in for the Spigot 1.12.2 server (see README.md): a command as a plug-in's plugin.yml declares it.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
