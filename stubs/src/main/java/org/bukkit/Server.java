// Stand-in for the Spigot 1.12.2 server (see README.md): the server's state, its one world, its commands and its ticks.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Here Server is a class holding a single world named world, where Bukkit has an interface. print,
 * createLogger, tick and stop exist only here.
 */
public class Server {
    private final PrintStream out;
    private final Logger logger = createLogger("");
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Prints a line of what the server logs or its players see.
     */
    public void print(String line) {
        out.println(line);
    }

    /**
     * @param prefix put before each line, such as a plug-in's name in brackets
     */
    public Logger createLogger(String prefix) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + prefix + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Every call prints an issued-command line here, console included; Bukkit's
        // dispatchCommand does not print it.
        print(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        Command command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return pluginManager.getOwner(command).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The holder is ignored here, whereas Bukkit keeps it as the inventory's holder.
     */
    public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
        return new Inventory(type.getDefaultSize(), title);
    }

    /**
     * One server tick (a twentieth of a second) passes.
     */
    public void tick() {
        scheduler.tick();
    }

    /**
     * Disables the plug-ins.
     */
    public void stop() {
        pluginManager.disablePlugins();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }
}
