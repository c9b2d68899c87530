// Stand-in for the Spigot 1.12.2 server (see README.md): the server a person drives from its console, with the
// plug-ins of plugins/ loaded; it reads a line at a time and prints what players see and what is logged.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.DisplaySlot;

public class CraftServer extends Server {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (\\S+) ?(.*)");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private boolean running = true;

    /**
     * Starts the server in the folder, loading each jar of its plugins folder.
     */
    public CraftServer(File folder, PrintStream out) {
        super(out);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars != null ? jars : new File[0]) {
            getPluginManager().loadPlugin(jar);
        }
    }

    public static void main(String[] args) throws IOException {
        CraftServer server = new CraftServer(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (server.running && (line = in.readLine()) != null) {
            try {
                server.console(line.trim());
            } catch (IllegalArgumentException e) {
                server.print(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        if (server.running) {
            server.console("stop");
        }
    }

    /**
     * Runs one console line (see README.md).
     */
    public void console(String line) {
        Matcher playerLine = PLAYER_LINE.matcher(line);
        String[] words = line.split(" ");
        if (playerLine.matches()) {
            act(playerLine.group(1), playerLine.group(2), playerLine.group(3));
        } else if (words[0].equals("op") || words[0].equals("deop")) {
            player(words[1]).setOp(words[0].equals("op"));
        } else if (words[0].equals("give")) {
            player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            print("Gave " + words[2] + " to " + words[1]);
        } else if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 20; i > 0; i--) {
                tick();
            }
        } else if (words[0].equals("stop")) {
            running = false;
            stop();
        } else if (!line.isEmpty()) {
            dispatchCommand(getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private <T extends Event> T call(T event) {
        getPluginManager().callEvent(event);
        return event;
    }

    private void act(String name, String action, String rest) {
        if (action.equals("join")) {
            players.put(name, new CraftPlayer(this, name, new Location(getWorld("world"), 0, 64, 0)));
            print(name + " joined the game");
            return;
        }
        CraftPlayer player = player(name);
        PlayerInventory inventory = player.getInventory();
        if (action.startsWith("/")) {
            // Player commands go straight to dispatch here, without the
            // PlayerCommandPreprocessEvent that the real server fires first.
            dispatchCommand(player, (action + " " + rest).trim().substring(1));
        } else if (action.equals("hold")) {
            inventory.setHeldItemSlot(Integer.parseInt(rest));
        } else if (action.equals("place")) {
            ItemStack held = inventory.getItemInMainHand();
            if (held.getType() == Material.AIR) {
                throw new IllegalArgumentException(name + " holds nothing to place");
            }
            if (!call(new BlockPlaceEvent(block(rest), held, player)).isCancelled()) {
                if (inventory.getItem(inventory.getHeldItemSlot()) == held) {
                    // The whole held stack goes here, while on the real server a survival player
                    // uses up one item per placement.
                    inventory.setItem(inventory.getHeldItemSlot(), null);
                }
                print(name + " placed " + held + " at " + rest);
            }
        } else if (action.equals("break")) {
            if (!call(new BlockBreakEvent(block(rest), player)).isCancelled()) {
                print(name + " broke the block at " + rest);
            }
        } else if (action.equals("rightclick")) {
            call(new PlayerInteractEntityEvent(player, entity(rest)));
        } else if (action.equals("hit")) {
            Entity entity = entity(rest);
            // No damage is dealt here, whereas the real server lowers the entity's health when the
            // event is not cancelled.
            if (!call(new EntityDamageByEntityEvent(player, entity)).isCancelled()) {
                print(name + " hit " + entity.getName());
            }
        } else if (action.equals("click")) {
            Inventory open = player.getOpenInventory();
            if (open == null) {
                throw new IllegalArgumentException(name + " has no inventory open");
            }
            int slot = Integer.parseInt(rest);
            ItemStack current = open.getItem(slot);
            if (!call(new InventoryClickEvent(player, open, current)).isCancelled()) {
                open.setItem(slot, inventory.getItem(inventory.getHeldItemSlot()));
                inventory.setItem(inventory.getHeldItemSlot(), current);
            }
        } else if (action.equals("look")) {
            print(name + " at " + player.getLocation() + ", holding slot " + inventory.getHeldItemSlot() + ", " + inventory);
            print("  open inventory " + player.getOpenInventory());
            print("  sidebar " + player.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
            for (Entity entity : getWorld("world").getEntities()) {
                print("  entity " + entity);
            }
        } else if (action.equals("quit")) {
            call(new PlayerQuitEvent(player));
            players.remove(name);
            print(name + " left the game");
        } else {
            throw new IllegalArgumentException("Unknown action " + action);
        }
    }

    private Block block(String position) {
        String[] xyz = position.split(" ");
        World world = getWorld("world");
        return new Block(new Location(world, Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
    }

    private Entity entity(String name) {
        for (Entity entity : getWorld("world").getEntities()) {
            if (entity.getName().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        throw new IllegalArgumentException("No entity named " + name);
    }
}
