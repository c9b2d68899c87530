// Stand-in for the Spigot 1.12.2 server (see README.md): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
