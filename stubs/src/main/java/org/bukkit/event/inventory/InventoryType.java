// Stand-in for the Spigot 1.12.2 server (see README.md): kinds of inventory, with their sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
