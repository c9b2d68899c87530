// Stand-in for the Spigot 1.12.2 server (see README.md): a villager, with no AI, sound, trades or collisions to switch.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.InventoryHolder;

public class Villager extends Entity implements InventoryHolder {

    public enum Profession {
        LIBRARIAN
    }

    public Villager(Location location) {
        super(location, "Villager");
    }

    public void setProfession(Profession profession) {
    }

    public void setCollidable(boolean collidable) {
    }

    public void setSilent(boolean silent) {
    }

    public void setAI(boolean ai) {
    }
}
