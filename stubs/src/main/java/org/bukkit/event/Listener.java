// Stand-in for the Spigot 1.12.2 server (see README.md): a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
