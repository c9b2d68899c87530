// Stand-in for the Spigot 1.12.2 server (see README.md): a player, whose client is the console's output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, InventoryHolder {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private Scoreboard scoreboard;
    private boolean op;

    public Player(Server server, String name, Location location) {
        super(location, name);
        this.server = server;
        scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    public Server getServer() {
        return server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(getName() + " sees: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade-in, stay and fade-out times are ignored in this stub.
        server.print(getName() + " sees title: " + title + " / " + subtitle);
    }

    /**
     * An op has every permission, others none.
     */
    @Override
    public boolean hasPermission(String permission) {
        // Any permission follows op status alone here, whereas Bukkit also weighs each
        // permission's default and what plug-ins grant.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
        // the console reads the inventory itself
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.print(getName() + " opens " + inventory);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * @return an AIR stack: the console moves items straight from the hand
     */
    public ItemStack getItemOnCursor() {
        return new ItemStack(Material.AIR);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
