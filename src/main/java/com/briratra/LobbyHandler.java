/*
 * Runs a Bukkit plugin that manages named player lobbies. On enable it reads lobby rows from an
 * SQLite file in a LobbyHandler folder next to the plugin jar, adds each lobby's time-up command
 * and host-menu items from LobbyHostCommands.yml, and gives the list to an EHandler, which is both
 * the event listener and a repeating task. Player commands then create, finish, join, leave, list,
 * open, close and delete lobbies through that shared EHandler state. That state holds the lobby
 * list and one slot for a lobby under construction. Finishing a lobby writes a database row and a
 * yml host menu; removing it deletes both and removes the host villager.
 */
package com.briratra;

import com.briratra.VersionDependent.Independent;
import com.briratra.VersionDependent.v1_12_R1;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Bukkit calls onEnable, onCommand and onDisable; every other method is a
 * helper reached from those three.
 */
public class LobbyHandler extends JavaPlugin {

    /**
     * Shared state: the live lobby list and the single under-construction lobby. Every command
     * reads and changes lobbies only through this object.
     */
    private EHandler eh;
    /**
     * Data folder that holds lobbies.db. It is set in initialize, and the LHFinish and LHRemove
     * commands build their JDBC URLs from it.
     */
    private File f;
    /**
     * Sends particle and sound packets for the detected server version. It stays null when the
     * version is not matched, so callers must check for null first.
     */
    private Independent independent;
    private YMLFileHandler config;
    /**
     * Backs LobbyHostCommands.yml under keys "Lobbies.<name>.…". It stores each lobby's host-menu
     * commands, their counts and its TimeElapseCommand.
     */
    private YMLFileHandler lobbyCommands;

    /**
     * initialize runs before version detection. The lobby data loads even when the version is
     * unsupported; only the particle and sound feature is lost.
     */
    @Override
    public void onEnable() {
        // Registers the handler, opens the database, loads the lobbies and fills their host menus,
        // all in one step.
        initialize();
        setupIndependentVersion();
    }

    /**
     * Setup ymlfiles
     */
    private void setupYMLFiles() {

        // Must run before the database rows are read, because the loading loop in initialize looks
        // up each lobby's TimeElapseCommand in this file.
        lobbyCommands = new YMLFileHandler(this, "LobbyHostCommands.yml");
        config = new YMLFileHandler(this, "Config.yml");
    }

    /**
     * Fill the host menus of the loaded lobbies from LobbyHostCommands.yml
     */
    private void loadHostCommands() {

        // Runs only when isCreatedFile returns false. Otherwise no host menu is filled from the
        // file, and every lobby keeps whatever inventory it was built with.
        if (!lobbyCommands.isCreatedFile()) {

            // Needs eh.setLobbies to have been called already, which initialize does just before
            // calling this method.
            for (Lobby l : eh.getLobbies()) {
                //initialize

                int consoleCommandsCount = lobbyCommands.getConfig().getInt("Lobbies." + l.getLobbyName() + ".ConsoleCommandCount");
                // These two counts are the ones prepareCommands writes. They tell the loops below
                // how many C1..Cn and P1..Pn entries to read, and a missing key reads as 0, so no
                // entries are loaded.
                int playerCommandsCount = lobbyCommands.getConfig().getInt("Lobbies." + l.getLobbyName() + ".PlayerCommandsCount");

                // The total command count is compared with the default chest size, which is 27
                // slots. For example, 20 console commands plus 10 player commands give 30, so that
                // lobby's menu is left empty and only a log line is written.
                if (consoleCommandsCount + playerCommandsCount <= InventoryType.CHEST.getDefaultSize()) {
                    //retrieve commands from the yml file and make it inventory

                    for (int x = 1; consoleCommandsCount >= x; x++) {
                        // Numbering starts at 1, matching prepareCommands, which increments its
                        // counter before writing each entry.
                        ItemStack is = lobbyCommands.getConfig().getItemStack("Lobbies." + l.getLobbyName() + ".HostCommands.C" + x + ".Itemstack");
                        String command = lobbyCommands.getConfig().getString("Lobbies." + l.getLobbyName() + ".HostCommands.C" + x + ".Command");
                        int position = lobbyCommands.getConfig().getInt("Lobbies." + l.getLobbyName() + ".HostCommands.C" + x + ".Position");
                        // Places the stored item at its saved slot in the lobby's host inventory.
                        l.getLobbyHostInventory().setItem(position, is);
                        // The map value is "C" followed by the command, so a console entry with
                        // command "say hi" is stored as "Csay hi". Player entries get a "P" prefix
                        // in the same way.
                        l.getCommands().put(is, "C" + command);
                    }

                    // Same layout as the console loop, but it reads the P-numbered keys and stores
                    // a "P" prefix.
                    for (int x = 1; playerCommandsCount >= x; x++) {
                        ItemStack is = lobbyCommands.getConfig().getItemStack("Lobbies." + l.getLobbyName() + ".HostCommands.P" + x + ".Itemstack");
                        String command = lobbyCommands.getConfig().getString("Lobbies." + l.getLobbyName() + ".HostCommands.P" + x + ".Command");
                        int position = lobbyCommands.getConfig().getInt("Lobbies." + l.getLobbyName() + ".HostCommands.P" + x + ".Position");
                        l.getLobbyHostInventory().setItem(position, is);
                        l.getCommands().put(is, "P" + command);
                    }
                } else {

                    // Logged once per lobby whose menu was skipped. Nothing is placed in that
                    // lobby's host inventory.
                    getLogger().info("There are more than 30 commands which cant fit in one inventory.");
                }
            }
        }
    }

    /**
     * Identifies and selects the server version that is correct to the file
     */
    private void setupIndependentVersion() {
        // The CraftBukkit server class sits in a versioned package, for example one ending in
        // "v1_12_R1".
        String version = getServer().getClass().getPackage().getName();
        // Keeps the text from the first '1' onward, so "…v1_12_R1" becomes "1_12_R1". If the
        // package name has no '1', indexOf gives -1 and substring throws.
        version = version.substring(version.indexOf('1'));

        // Only "1_12_R1" is matched. Any other value leaves independent null, which turns off the
        // particle and sound calls in LHFinish.
        switch (version) {
            case "1_12_R1":
                independent = new v1_12_R1();
                break;

            default:
                // These are log lines only. The plugin stays enabled, and only the
                // version-specific particle and sound calls are skipped.
                getLogger().info("Your version is not supported.Disabling some features.");
                getLogger().info("Msg lobbydev on spigot so he can add support to your version");
                getLogger().info("Particle and sound system off.");
                break;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Always returns true. RunCommand never returns false, so Bukkit never prints the
        // command's usage text.
        return RunCommand(sender, cmd, label, args);
    }

    /**
     * Used to initialize files and create an object from event handler and
     * start the plugin
     */
    private void initialize() {

        //register the event handler and its repeating task
        eh = new EHandler();
        // The handler must be registered before any lobby is loaded, because its events and its
        // timer read the same lobby list that commands change later.
        getServer().getPluginManager().registerEvents(eh, this);
        // Runs the handler's run method on the main thread with no initial delay, then every 20
        // ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, eh, 0, 20L);

        //create folder for plugin data
        f = new File(getFile().getParent() + File.separator + "LobbyHandler");

        if (!f.exists()) {
            getLogger().info("LobbyHandler file was not found.Creating a new one.");
            // The folder must exist before the JDBC URL below is used, because the SQLite driver
            // creates lobbies.db inside it.
            f.mkdir();
        } else {
            getLogger().info("Folder was found");
        }

        // read data from database
        try {

            // Opens or creates lobbies.db inside the data folder. The same URL is rebuilt in
            // LHFinish and LHRemove.
            Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath() + File.separator + "lobbies.db");
            Statement s = c.createStatement();

            // Each row is one finished lobby. Lobby_name is the primary key, so two lobbies with
            // exactly the same name cannot both be stored. The four location columns hold strings
            // made by Serializer.serializeLocation.
            s.execute("CREATE TABLE IF NOT EXISTS lobbies(Lobby_name TEXT NOT NULL PRIMARY KEY,"
                    + "Max_Players INTEGER NOT NULL,"
                    + "Player_Spawn TEXT NOT NULL,"
                    + "First_Point TEXT NOT NULL,"
                    + "Second_Point TEXT NOT NULL,"
                    + "Password TEXT NOT NULL,"
                    + "Lobby_Host TEXT NOT NULL)");

            // Reads every stored lobby. The column order matches the seven-value INSERT done by
            // LHFinish.
            ResultSet set = s.executeQuery("SELECT * FROM lobbies");
            ArrayList<Lobby> lobbies = new ArrayList<>();

            // Loads the yml handlers here because the loop below needs lobbyCommands.
            setupYMLFiles();

            while (set.next()) {
                //Deserialize points
                Location spawnPoint = Serializer.deSerializeLocation(set.getString("Player_Spawn"), getServer());
                Location firstPoint = Serializer.deSerializeLocation(set.getString("First_Point"), getServer());
                Location secondPoint = Serializer.deSerializeLocation(set.getString("Second_Point"), getServer());
                // Position of the lobby's host. It is later used to find and remove the host
                // villager by name.
                Location LobbyHost = Serializer.deSerializeLocation(set.getString("Lobby_Host"), getServer());
                String password = set.getString("Password");
                // A stored empty password stays empty. LHJoin compares this value with the joining
                // player's password, and "" is used when none is given.
                if (password.isEmpty()) {
                    password = "";
                }

                // New lobbies are built from the stored values only; players and open state start
                // from whatever Lobby's constructor sets.
                Lobby lobby = new Lobby(set.getInt("Max_Players"), set.getString("Lobby_name"), firstPoint, secondPoint, spawnPoint, LobbyHost, password);
                // Null means this lobby has no section in LobbyHostCommands.yml.
                String readLine = lobbyCommands.getConfig().getString("Lobbies." + lobby.getLobbyName() + ".TimeElapseCommand");
                // Only rows whose TimeElapseCommand key exists are added to the in-memory list. A
                // row without a yml section stays in the database but is not loaded.
                if (readLine != null) {
                    // prepareCommands writes this placeholder text. While it is still there, no
                    // time-up command is set.
                    if (!readLine.equalsIgnoreCase("Replace this text with the command you want to run after the time elapse use <player> to get player name")) {
                        lobby.setCommandToRunAfterTheTimeIsUp(readLine);
                        getLogger().info(readLine);
                    } else {
                        getLogger().info(lobby.getLobbyName() + " has no elapsed time command.Set one in the file at the elapsedTimeCommand option");
                    }
                    //add lobby
                    lobbies.add(lobby);
                }

            }

            // Publishes the loaded lobbies to the handler before loadHostCommands, which walks
            // eh.getLobbies() to fill each host menu.
            eh.setLobbies(lobbies);
            loadHostCommands();
            set.close();
            s.close();
            c.close();

        } catch (SQLException e) {

            // On an SQL failure the stack trace is printed and enabling goes on. If the failure
            // happens before setLobbies, eh keeps whatever lobby list it started with.
            e.printStackTrace();
        }

    }

    /**
     * *
     *
     * @param sender usually player
     * @param cmd usually commands
     * @param label usually command name
     * @param args usually the rest of the arguments it doesn't start with /
     * @return success
     */
    private boolean RunCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every command needs a player sender. Console senders only get a log line.
        if (sender instanceof Player) {

            Player p = (Player) sender;

            //commands  
            if (cmd.getName().equalsIgnoreCase("LHCreator")) {
                if (p.hasPermission("LH.Creator")) {
                    //init
                    if (args.length == 2 && getNumberFromTheArgs(args[1]) != 0 && eh.getUnderConstructionLobby() == null && !AnyLobbyNameMatches(args[0])) {
                        // The 20-character limit keeps showLobbies' name column aligned, since
                        // that method pads names up to exactly 20.
                        if (args[0].length() <= 20) {

                            // Gives the four marker items before creating the under-construction
                            // lobby; their display names carry the lobby name after an underscore.
                            givePlayerAllCreatorTools(p, args[0]);
                            p.sendMessage(ChatColor.GREEN + "You were given the blocks to create the new lobby with the name " + args[0]);
                            // Claims the single construction slot in eh. Until LHFinish or
                            // LHRemove clears it, no other player can start a lobby.
                            eh.setUnderConstructionLobby(new NotReadyLobby());
                            NotReadyLobby currentWorkingLobby = eh.getUnderConstructionLobby();
                            currentWorkingLobby.setMaxPlayer(getNumberFromTheArgs(args[1]));
                            currentWorkingLobby.setLobbyName(args[0]);
                            // An empty password means no password. LHJoin's one-argument form
                            // sends "" to compare against it.
                            currentWorkingLobby.setPassword("");
                            // Title arguments are fade-in, stay and fade-out times in ticks.
                            p.sendTitle("Block Given to create lobby", currentWorkingLobby.getLobbyName(), 10, 80, 20);
                            p.sendMessage("These blocks will help you marking the points where you want the:");
                            p.sendMessage("Player to spawn,first boundary , second boundary.");
                            // This empty chest is where the creator places command items through
                            // LHSetupInv. prepareCommands later reads it.
                            eh.getUnderConstructionLobby().setCommands(getServer().createInventory(p, InventoryType.CHEST, "Commands of the lobby host"));
                            return true;
                        } else {
                            // After this message the code does not return, so the error list below
                            // is also sent.
                            p.sendMessage(ChatColor.RED + "Too long lobby name");
                        }
                    }
                    //init with use of password
                    if (args.length == 3 && getNumberFromTheArgs(args[1]) != 0 && eh.getUnderConstructionLobby() == null && !AnyLobbyNameMatches(args[0]) && (args[2] != null)) {
                        if (args[0].length() <= 20) {

                            //initialize commands
                            givePlayerAllCreatorTools(p, args[0]);
                            p.sendMessage(ChatColor.GREEN + "You were given the blocks to create the lobby " + args[0] + " And its password is " + args[2]);
                            eh.setUnderConstructionLobby(new NotReadyLobby());
                            NotReadyLobby n = eh.getUnderConstructionLobby();
                            n.setMaxPlayer(getNumberFromTheArgs(args[1]));
                            n.setLobbyName(args[0]);
                            n.setPassword(args[2]);
                            p.sendTitle("Block Given to create lobby", eh.getUnderConstructionLobby().getLobbyName() + " with pass: " + eh.getUnderConstructionLobby().getPassword(), 10, 80, 20);
                            eh.getUnderConstructionLobby().setCommands(getServer().createInventory(p, InventoryType.CHEST, "Commands of the lobby host"));
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "Too long lobby name");
                        }
                    }
                    // Reached whenever neither form created a lobby. It covers wrong argument
                    // counts, bad numbers, names already taken and an occupied construction slot.
                    p.sendMessage(ChatColor.RED + "It might be one of the following errors:");
                    p.sendMessage(ChatColor.DARK_RED + "1: Wrong usage .Typical usage /LHCreator <LobbyName> <NumberOfPlayers>");
                    p.sendMessage(ChatColor.DARK_RED + "2: The lobby name is taken");
                    p.sendMessage(ChatColor.DARK_RED + "3: You didn't finish the lobby u currently working on");
                    p.sendMessage(ChatColor.DARK_RED + "4: Another Player is Making a lobby");
                } else {
                    p.sendMessage("You don't have the permission LH.Creator");
                }
                // This and the later branches return true regardless of the outcome.
                return true;
            }
            if (cmd.getName().equalsIgnoreCase("LHFinish")) {
                if (p.hasPermission("LH.Finish")) {
                    if (eh.getUnderConstructionLobby() != null) {
                        // readyToChange decides whether the under-construction lobby has all the
                        // parts it needs. Otherwise the player gets the message below and nothing
                        // changes.
                        if (eh.getUnderConstructionLobby().readyToChange()) {

                            // The finished lobby is added to the live list before the database
                            // insert. If the insert throws, the lobby stays in memory and the
                            // construction slot stays filled, because the catch returns early.
                            eh.getLobbies().add(eh.getUnderConstructionLobby().changeToLobby());

                            try {
                                Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath() + File.separator + "lobbies.db");

                                // Locations are turned into strings in the same format that
                                // initialize turns back into Location objects.
                                String fst = Serializer.serializeLocation(eh.getUnderConstructionLobby().getFst());
                                String snd = Serializer.serializeLocation(eh.getUnderConstructionLobby().getSnd());
                                String sp = Serializer.serializeLocation(eh.getUnderConstructionLobby().getPs());
                                String LH = Serializer.serializeLocation(eh.getUnderConstructionLobby().getLHL());
                                // Values follow the table's column order: name, max players,
                                // spawn, first point, second point, password, host.
                                PreparedStatement insert = c.prepareStatement("INSERT INTO lobbies VALUES(?,?,?,?,?,?,?)");
                                insert.setString(1, eh.getUnderConstructionLobby().getLobbyName());
                                insert.setInt(2, eh.getUnderConstructionLobby().getMaxPlayer());
                                insert.setString(3, sp);
                                insert.setString(4, fst);
                                insert.setString(5, snd);
                                insert.setString(6, eh.getUnderConstructionLobby().getPassword());
                                insert.setString(7, LH);
                                // A duplicate Lobby_name breaks the primary-key rule and ends up
                                // in the catch below.
                                insert.execute();

                            } catch (SQLException e) {
                                p.sendMessage(ChatColor.RED + "An Unknown Error Happened ");
                                p.sendMessage(e.getMessage());
                                return true;
                            }
                            p.sendTitle("Ok, the lobby " + eh.getUnderConstructionLobby().getLobbyName(), "has been created successfully ", 10, 80, 20);
                            // independent is null on server versions that were not matched, and
                            // then this effect is skipped.
                            if (independent != null) {
                                independent.sendSoundAndParticlesPacket(p, eh.getUnderConstructionLobby().getFst(),
                                        eh.getUnderConstructionLobby().getSnd(), eh.getUnderConstructionLobby().getPs());
                            }
                            p.sendMessage("Now you can break the blocks safely");
                            // Must run while the construction slot is still filled and after the
                            // add above. prepareCommands reads the slot and finds the new lobby by
                            // name.
                            prepareCommands();
                            // Frees the construction slot so the next LHCreator can start.
                            eh.setUnderConstructionLobby(null);

                            return true;
                        }
                        p.sendMessage(ChatColor.RED + "Lobby is not ready to finished Or you are not working on a lobby");
                    } else {
                        p.sendMessage(ChatColor.RED + "You are not working on a lobby");
                    }

                } else {
                    p.sendMessage("You don't have the permission LH.Finish");
                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("LHJoin")) {

                if (p.hasPermission("LH.Join")) {
                    String lobbyName;
                    String password;
                    // One argument means no password, so "" is compared against the lobby's stored
                    // password.
                    if (args.length == 1) {
                        lobbyName = args[0];
                        password = "";
                    } else if (args.length == 2) {
                        lobbyName = args[0];
                        password = args[1];
                    } else {
                        p.sendMessage(ChatColor.RED + "Wrong usage .Use /LHJoin <lobbyName> <optional password>");
                        return true;

                    }

                    // A player can be in only one lobby at a time. getPlayersLobby searches every
                    // lobby's player list.
                    if (getPlayersLobby(p) == null) {
                        Lobby lobby = getLobby(lobbyName);
                        if (lobby != null) {
                            if (lobby.isOpen()) {

                                // The comparison ignores case, so a lobby with password "Abc"
                                // accepts "abc".
                                if (lobby.getPassword().equalsIgnoreCase(password)) {
                                    p.teleport(lobby.getPlayerTeleportPoint());
                                    ArrayList<Player> players = lobby.getPlayersInTheLobby();
                                    // The count is read before the joining player is added, so it
                                    // shows how many others are already there.
                                    p.sendTitle("Teleporting to " + lobbyName + "'s Spawn", players.size() + " other people here", 10, 80, 20);
                                    players.add(p);
                                    // getPlayersInTheLobby returns the list that is then changed
                                    // and set back, so the lobby holds the joining player
                                    // afterwards.
                                    lobby.setPlayersInTheLobby(players);

                                } else {
                                    // Picks which message to send depending on whether the player
                                    // typed a password.
                                    if (password != "") {
                                        p.sendMessage(ChatColor.RED + lobbyName + "'s password is not " + password);
                                    } else {
                                        p.sendMessage(ChatColor.RED + lobbyName + " is password protected please enter a password. Using /LHJoin <lobbyname> <password>");
                                    }
                                }
                            } else {
                                p.sendMessage(ChatColor.RED + "The lobby is closed.");

                            }
                        } else {
                            p.sendMessage(ChatColor.RED + "The lobby was not found .Make sure that the name of the lobby is correct.");
                        }
                    } else {
                        p.sendMessage(ChatColor.RED + "You are in a lobby already leave it first by using /LHquit");
                    }
                } else {
                    p.sendMessage("You don't have the permission LH.Join");
                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("LHQuit")) {
                if (p.hasPermission("LH.Quit")) {
                    if (getPlayersLobby(p) != null) {
                        // Looks up the lobby again to get the object after the null check above.
                        Lobby lobby = getPlayersLobby(p);
                        if (lobby != null) {

                            p.sendTitle("You left the lobby ", lobby.getLobbyName() + " successfully", 10, 80, 20);
                            ArrayList<Player> players = lobby.getPlayersInTheLobby();
                            // Removal matches by equals on Player, and the updated list is set
                            // back on the lobby.
                            players.remove(p);
                            lobby.setPlayersInTheLobby(players);
                            // Puts the player back on the main scoreboard, replacing any
                            // scoreboard the lobby gave them.
                            p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                        } else {
                            p.sendMessage(ChatColor.RED + "We did'nt find you in any lobby. This might be an error.");

                        }
                    } else {
                        p.sendMessage(ChatColor.RED + "You are not in a lobby.");
                    }
                } else {
                    p.sendMessage("You don't have the permission LH.Quit");

                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("LHList")) {

                if (p.hasPermission("LH.List")) {
                    showLobbies(p);
                } else {
                    p.sendMessage("You don't have the permission LH.List");
                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("LHRemove")) {

                if (p.hasPermission("LH.Remove")) {

                    // One argument deletes a finished lobby. No arguments with a lobby under
                    // construction throws away the construction instead.
                    if (args.length == 1) {
                        Lobby lobby = getLobby(args[0]);
                        if (lobby != null) {
                            try {
                                Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath() + File.separator + "lobbies.db");
                                // The row is matched by the stored lobby's exact name, not the
                                // typed argument. getLobby matches ignoring case, so "ARENA" still
                                // deletes the row "Arena".
                                PreparedStatement s = c.prepareStatement("DELETE FROM lobbies WHERE Lobby_name=?");
                                s.setString(1, lobby.getLobbyName());
                                s.execute();
                                s.close();
                                c.close();
                            } catch (SQLException s) {
                                // A database error is only reported to the player. The in-memory
                                // and yml removal below still go ahead.
                                p.sendMessage(s.getMessage());
                            }
                            // Both boundary points are needed to build the search box. Without
                            // them, the database row is already gone but the lobby stays in memory
                            // and in the yml file.
                            if (lobby.getFirstPoint() != null && lobby.getSecondPoint() != null) {

                                // Spacing turns the two corners into a midpoint and radii, which
                                // form the search box used to find the host villager.
                                Spacing spacing = new Spacing(lobby.getFirstPoint(), lobby.getSecondPoint());

                                for (Entity e : (spacing.getMidPoint().getWorld().getNearbyEntities(spacing.getMidPoint(), spacing.getRadiusX(), spacing.getRadiusY(), spacing.getRadiusZ()))) {
                                    // Removes every villager inside the box whose name matches the
                                    // host's name, ignoring case. Other entities are left alone.
                                    if (e.getName().equalsIgnoreCase(lobby.getHost().getName()) && e instanceof Villager) {
                                        e.remove();
                                    }
                                }

                                // Setting the section to null drops the lobby's whole yml subtree,
                                // including its commands, counts and TimeElapseCommand. Save then
                                // writes the file.
                                lobbyCommands.getConfig().set("Lobbies." + lobby.getLobbyName(), null);
                                lobbyCommands.Save();

                                // Removed from the live list last. getLobby and the join commands
                                // can no longer see the lobby after this.
                                eh.getLobbies().remove(lobby);
                                p.sendTitle("The lobby " + lobby.getLobbyName(), "Has been removed ", 10, 80, 20);
                                return true;
                            }
                            p.sendMessage(ChatColor.RED + "An internal problem in this command happened try reloading before using this command");
                            return true;

                        } else {
                            p.sendMessage(ChatColor.RED + "lobby " + args[0] + " was not found");
                            return true;
                        }

                    } else if (args.length == 0 && eh.getUnderConstructionLobby() != null) {
                        p.sendTitle("The lobby " + eh.getUnderConstructionLobby().getLobbyName(), "Has been removed ", 10, 70, 20);
                        // Only clears the construction slot. The marker items already given to the
                        // player are not taken back.
                        eh.setUnderConstructionLobby(null);

                    } else {
                        p.sendMessage(ChatColor.RED + "If you are deleting a lobby,use /LHRemove <lobbyName> ");
                        p.sendMessage(ChatColor.RED + "If you are deleting the lobby you are working in now /LHRemove ");

                    }

                } else {
                    p.sendMessage("You don't have the permission LH.Remove");
                }

                return true;
            }

            // LHOpen and LHClose toggle the lobby's open flag, which LHJoin checks before letting
            // anyone in.
            if (cmd.getName().equalsIgnoreCase("LHOpen")) {
                if (p.hasPermission("LH.Open")) {
                    if (args.length == 1) {
                        Lobby l = getLobby(args[0]);
                        if (l != null) {
                            if (!l.isOpen()) {
                                l.setOpen(true);
                                p.sendTitle("The lobby " + l.getLobbyName(), "is now open ", 10, 70, 20);

                                return true;
                            }
                            p.sendMessage(ChatColor.RED + "The lobby is already open");
                            return true;
                        }
                        p.sendMessage("The lobby was not found");
                        return true;
                    }
                    // Wrong usage does not return here. Control falls through to the later name
                    // checks and ends at the final return true.
                    p.sendMessage("Wrong usage .Use /LHOpen <lobbyName>");

                } else {
                    p.sendMessage("You don't have the permission LH.Open");

                }

            }

            // Mirrors LHOpen with the flag reversed.
            if (cmd.getName().equalsIgnoreCase("LHClose")) {
                if (p.hasPermission("LH.Close")) {
                    if (args.length == 1) {
                        Lobby l = getLobby(args[0]);
                        if (l != null) {
                            if (l.isOpen()) {
                                l.setOpen(false);
                                p.sendTitle("The lobby " + l.getLobbyName(), "is now closed ", 10, 70, 20);
                                return true;
                            }
                            p.sendMessage(ChatColor.RED + "The lobby is closed already");
                            return true;
                        }
                        p.sendMessage("The lobby was not found");
                        return true;
                    }
                    p.sendMessage("Wrong usage .Use /LHClose <lobbyName>");
                } else {
                    p.sendMessage("You don't have the permission LH.Close");

                }

            }

            if (cmd.getName().equalsIgnoreCase("LHMsg")) {
                if (p.hasPermission("LH.Msg")) {
                    if (getPlayersLobby(p) != null) {
                        if (args.length >= 1) {
                            // Arguments are joined with a space before each one. For example,
                            // player Steve with args ["hi","all"] produces "Steve:  hi all", with
                            // two spaces after the colon.
                            String msg = p.getName() + ": ";
                            for (String s : args) {
                                msg = msg + " " + s;
                            }

                            // Sent to every player in the sender's lobby, including the sender.
                            for (Player pl : getPlayersLobby(p).getPlayersInTheLobby()) {
                                pl.sendMessage(msg);
                            }

                            return true;
                        }

                        p.sendMessage("Wrong usage");
                        return true;
                    }
                    p.sendMessage("You are not in a lobby.");

                }
            }
            if (cmd.getName().equalsIgnoreCase("LHSetupInv")) {
                if (p.hasPermission("LH.SetupInv")) {
                    if (eh.getUnderConstructionLobby() != null) {

                        // Opens the chest created by LHCreator. Items placed here are changed into
                        // the host menu by prepareCommands when LHFinish runs.
                        p.openInventory(eh.getUnderConstructionLobby().getCommands());
                        p.sendMessage("Now add the items with the display name of this form");
                        // P means a player command and C a console command; prepareCommands treats
                        // any prefix other than p as console. The parts are split on underscores,
                        // so neither the command nor the text may contain one.
                        p.sendMessage("P/C_<Command>_<DisplayText>");
                        p.sendMessage("example : P_LHquit_quit the lobby?");
                    } else {
                        p.sendMessage("You are not working in a lobby.");
                    }

                } else {
                    p.sendMessage("You don't have the permission LH.SetupInv");

                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("LHRStack")) {
                if (p.hasPermission("LH.RStack")) {

                    // Needs at least one word for the new name. The arguments become the item's
                    // display name.
                    if (p.getItemOnCursor() == null || !(args.length >= 1)) {
                        p.sendMessage(ChatColor.RED + "Wrong usage or no item on your hand.");
                        return true;
                    }

                    givePlayerTheRenamedItem(p, args);
                } else {
                    p.sendMessage("You don't have the permission LH.RStack");

                }
                return true;
            }

        } else {
            // Reached for any command sent by a non-player, whatever its name.
            getLogger().info("You Have To Be A Player");
        }

        return true;
    }

    /**
     * rename the item in the hand of the player
     *
     * @param p the current working player
     * @param args items you want to name from
     */
    private void givePlayerTheRenamedItem(Player p, String[] args) {
        // Arguments are joined with single spaces. For example, ["P_LHquit_quit","the","lobby?"]
        // becomes "P_LHquit_quit the lobby?", which is the form LHSetupInv asks for.
        String itemName = "";

        for (String x : args) {
            if (itemName == "") {
                itemName = x;
            } else {

                itemName = itemName + " " + x;
            }
        }
        if (p.getInventory().getItemInMainHand() != null) {
            ItemStack stack = p.getInventory().getItemInMainHand();
            // An empty hand is reported as AIR, so this check catches it before getItemMeta is
            // used.
            if (stack.getType() != Material.AIR) {
                ItemMeta m = stack.getItemMeta();
                m.setDisplayName(itemName);
                // The hand is cleared first and the renamed stack is added back with addItem. It
                // can therefore land in another slot or merge with a matching stack.
                p.getInventory().setItemInMainHand(null);
                stack.setItemMeta(m);
                p.getInventory().addItem(stack);
                p.updateInventory();
                return;
            } else {
                p.sendMessage(ChatColor.RED + "Empty");
            }
        }
    }

    /**
     * make inventory full of command from undercontructionlobby
     *
     * command itemstacks syntax
     *
     * name = P/C_command_itemname
     *
     * so if you have command Hey player I can run commands as a player and I
     * want the name of the item looks like Hey you
     *
     * the name of the item will be P/C_Hey player I can run commands as a
     * player_Hey you.
     */
    private void prepareCommands() {
        int playerCount = 0;
        int consoleCount = 0;
        // The finished lobby was added to the live list in LHFinish before this call, so the name
        // lookup finds it.
        Lobby l = getLobby(eh.getUnderConstructionLobby().getLobbyName());
        // The new host menu is a chest owned by the lobby host. It replaces the lobby's host
        // inventory at the end of this method.
        Inventory newInventory = getServer().createInventory(l.getHost(), InventoryType.CHEST, l.getLobbyName() + "'s Host Options");
        String LN = eh.getUnderConstructionLobby().getLobbyName();
        Inventory inv = eh.getUnderConstructionLobby().getCommands();
        // Walks every slot of the chest filled through LHSetupInv. Empty slots and items with no
        // display name are skipped.
        for (ItemStack stack : inv.getContents()) {
            if (stack != null) {
                if (stack.getItemMeta().hasDisplayName()) {

                    // "P_LHquit_quit the lobby?" splits into ["P","LHquit","quit the lobby?"]. A
                    // name with a different number of underscores gives a different count and is
                    // ignored.
                    String[] item = stack.getItemMeta().getDisplayName().split("_");
                    if (item.length == 3) {
                        ItemMeta stackMeta = stack.getItemMeta();
                        // Only the third part stays visible, so players see "quit the lobby?" as
                        // the item name.
                        stackMeta.setDisplayName(item[2]);
                        stack.setItemMeta(stackMeta);
                        // The item keeps the slot where it was found by inv.first in the setup
                        // chest.
                        newInventory.setItem(inv.first(stack), stack);

                        // The map value is the prefix joined to the command, for example
                        // "PLHquit". This is the same form loadHostCommands rebuilds after a
                        // restart.
                        l.getCommands().put(stack, (item[0] + item[1]));
                        // Only "p" or "P" counts as a player command. Any other first part, not
                        // just "C", is stored as a console command.
                        if (item[0].equalsIgnoreCase("p")) {
                            playerCount++;
                            // Each counter goes up before its key is written, so entries are
                            // numbered from 1. loadHostCommands reads them back in that numbering.
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.P" + playerCount + ".Position", inv.first(stack));
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.P" + playerCount + ".Itemstack", stack);
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.P" + playerCount + ".Command", item[1]);
                        } else {
                            consoleCount++;
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.C" + consoleCount + ".Position", inv.first(stack));
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.C" + consoleCount + ".Itemstack", stack);
                            lobbyCommands.getConfig().set("Lobbies." + LN + ".HostCommands.C" + consoleCount + ".Command", item[1]);
                        }
                    }
                }
            }
        }
        // Writes the placeholder that initialize checks for. An admin has to replace it in the
        // file before the lobby gets a time-up command.
        lobbyCommands.getConfig().set("Lobbies." + LN + ".TimeElapseCommand", "Replace this text with the command you want to run after the time elapse use <player> to get player name");
        // These counts are what loadHostCommands uses to know how many P and C entries to read
        // back.
        lobbyCommands.getConfig().set("Lobbies." + LN + ".PlayerCommandsCount", playerCount);
        lobbyCommands.getConfig().set("Lobbies." + LN + ".ConsoleCommandCount", consoleCount);
        // Writes the yml file. Before this line the new lobby's entries exist only in memory.
        lobbyCommands.Save();
        l.setLobbyHostInventory(newInventory);

    }

    /**
     * Print the lobbies
     *
     * @param p player to receive the message the player
     */
    private void showLobbies(Player p) {

        p.sendMessage(ChatColor.GOLD + "Available Lobbies :");
        p.sendMessage("Lobby Name:          |Pass?|Open?|Players");
        for (Lobby l : eh.getLobbies()) {

            String CurrentString = l.getLobbyName();

            // Pads the name with spaces up to exactly 20 characters; for example, "Arena" gets 15
            // spaces. The loop ends only for names of at most 20 characters, which LHCreator
            // enforces.
            for (int x = CurrentString.length(); x != 20; x++) {
                CurrentString = CurrentString + " ";
            }

            CurrentString += "|";

            String PasswordProtected;

            if (l.getPassword() != "") {
                PasswordProtected = "  Y  |";

            } else {
                PasswordProtected = "  N  |";

            }

            CurrentString += PasswordProtected;

            String open;

            if (l.isOpen()) {

                open = "  Y  |";

            } else {
                open = "  N  |";

            }

            // The last column shows current players over maximum players, for example "3/10".
            CurrentString = CurrentString + open + l.getPlayersInTheLobby().size() + "/" + l.getMaxNumberOfPlayers();

            p.sendMessage(CurrentString);

        }
    }

    /**
     * Gets the lobby using its name
     *
     * @param lobbyName the name of the wanted lobby
     * @return lobby object which has the lobbyName name
     */
    private Lobby getLobby(String lobbyName) {
        // Matches names ignoring case and returns the first match, or null when none exists.
        for (Lobby l : eh.getLobbies()) {
            if (l.getLobbyName().equalsIgnoreCase(lobbyName)) {
                return l;
            }
        }
        return null;
    }

    /**
     * @param p player you want to get his lobby
     * @return tha lobby of the player (null if there is none)
     */
    private Lobby getPlayersLobby(Player p) {
        for (Lobby lobby : eh.getLobbies()) {
            for (Player ps : lobby.getPlayersInTheLobby()) {
                // Compares player references, not equals. Only the same Player object that was
                // added in LHJoin matches.
                if (ps == p) {
                    return lobby;
                }
            }
        }
        return null;
    }

    /**
     * @return all the lobbies in the plugin
     */
    public ArrayList<Lobby> getLobbies() {
        // getCopyOfLobbies returns its argument unchanged, so callers receive eh's own list and
        // any change they make affects the plugin's lobbies.
        return getCopyOfLobbies(eh.getLobbies());
    }

    /**
     * @param list list of lobbies.
     * @return the same list that was passed in.
     */
    private ArrayList<Lobby> getCopyOfLobbies(ArrayList<Lobby> list) {
        return list;
    }

    /**
     * Get all players from a lobby using its name
     *
     * @param lobbyName name of the lobby you want its players
     * @param removePlayersFromLobby if you set it to true then it remove all
     * the players in the lobby
     * @return the list of players
     */
    public ArrayList<Player> getOrRemovePlayersFromLobby(String lobbyName, boolean removePlayersFromLobby) {
        for (Lobby l : eh.getLobbies()) {
            if (l.getLobbyName().equalsIgnoreCase(lobbyName)) {
                if (removePlayersFromLobby) {
                    // The copy is taken before clear, so the returned list still holds the removed
                    // players after the lobby's list is emptied.
                    ArrayList<Player> removedPlayers = new ArrayList<>(l.getPlayersInTheLobby());
                    l.getPlayersInTheLobby().clear();
                    return removedPlayers;
                }

                // Without removal, the lobby's own list is returned, because returnCopyOfPlayers
                // passes its argument through. Returns null when no lobby name matches, ignoring
                // case.
                return returnCopyOfPlayers(l.getPlayersInTheLobby());
            }
        }
        return null;
    }

    /**
     * Returns the players list
     *
     * @param list list of players
     * @return the same list that was passed in
     */
    private ArrayList<Player> returnCopyOfPlayers(ArrayList<Player> list) {
        return list;
    }

    /**
     * Tells if the name is taken or not
     *
     * @param lobbyName the name of the lobby you cant want to check if it is
     * taken or not
     * @return true if name is taken
     */
    private boolean AnyLobbyNameMatches(String lobbyName) {
        // Names are compared ignoring case, so "arena" counts as taken when "Arena" exists.
        for (Lobby l : eh.getLobbies()) {
            if (l.getLobbyName().equalsIgnoreCase(lobbyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get number from a string
     *
     * @param numberString number which is written as a string
     * @return int object which represents the number
     */
    private int getNumberFromTheArgs(String numberString) {
        int x;

        try {
            // Any text that is not an integer gives 0. Callers use 0 as invalid input, so "0" is
            // also rejected. Negative numbers such as "-5" are returned unchanged.
            x = Integer.parseInt(numberString);
        } catch (NumberFormatException z) {
            return 0;
        }

        return x;
    }

    /**
     * Gives the player all he needs to create the lobby
     *
     * @param p Player you want to give him the blocks
     * @param lobbyName lobbyname you want to add as a label
     */
    private void givePlayerAllCreatorTools(Player p, String lobbyName) {
        // Each marker's display name ends with an underscore and the lobby name, for example
        // "Location Block 1_Arena", which ties the item to one lobby.
        ItemStack locationBlock = new ItemStack(Material.REDSTONE_BLOCK);
        ItemMeta locationBlocksmeta = locationBlock.getItemMeta();
        locationBlocksmeta.setDisplayName("Location Block 1_" + lobbyName);
        locationBlock.setItemMeta(locationBlocksmeta);

        ItemStack location2Block = new ItemStack(Material.REDSTONE_BLOCK);
        ItemMeta location2Blockmeta = location2Block.getItemMeta();
        location2Blockmeta.setDisplayName("Location Block 2_" + lobbyName);
        location2Block.setItemMeta(location2Blockmeta);

        ItemStack PlayerSpawner = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta PlayerSpawnerMeta = PlayerSpawner.getItemMeta();
        PlayerSpawnerMeta.setDisplayName("Player Spawner_" + lobbyName);
        PlayerSpawner.setItemMeta(PlayerSpawnerMeta);
        
        ItemStack lobbyHost = new ItemStack(Material.BREWING_STAND_ITEM);
        ItemMeta lobbyHostMeta = lobbyHost.getItemMeta();
        lobbyHostMeta.setDisplayName("Lobby Host_"+lobbyName);
        lobbyHost.setItemMeta(lobbyHostMeta);
        // All four items are added in one call. addItem places each one in the first slot that
        // fits.
        p.getInventory().addItem(locationBlock, location2Block,PlayerSpawner,lobbyHost);
        p.updateInventory();

    }

    @Override
    public void onDisable() {
        // On shutdown, each lobby's host villager is removed using the same box search as
        // LHRemove. This requires every lobby to have both boundary points, which are passed
        // straight into Spacing.
        for (Lobby l : eh.getLobbies()) {
            Spacing spacing = new Spacing(l.getFirstPoint(), l.getSecondPoint());
            for (Entity e : (l.getFirstPoint().getWorld().getNearbyEntities(spacing.getMidPoint(), spacing.getRadiusX(), spacing.getRadiusY(), spacing.getRadiusZ()))) {
                if (e instanceof Villager) {
                    // Only villagers whose name matches the host's name, ignoring case, are
                    // removed.
                    if (e.getName() != null) {
                        if (l.getHost().getName().equalsIgnoreCase(e.getName())) {
                            e.remove();
                        }
                    }
                }

            }
        }
    }
}
