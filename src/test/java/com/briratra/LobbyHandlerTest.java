/*
 * Runs the LobbyHandler plug-in end to end. Each test starts a new server in a temporary folder,
 * with the built jar under plugins. It types console lines as players or as the console, then
 * checks the printed output, the SQLite lobbies table and the YAML host-command file. type returns
 * only what was printed since its last call, so each assertion sees one step. build makes a lobby
 * called arena, and most tests start from it. restart reloads the server on the same folder to
 * check what the plug-in keeps.
 */
package com.briratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives LobbyHandler as the stand-in server loads it, through its console
 */
public class LobbyHandlerTest {

    /**
     * A new folder for each test keeps one test's database and yml files out of the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Collects everything the server prints; type empties it after each read.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;
    private File data;

    @Before
    public void start() throws IOException {
        File plugins = folder.newFolder("plugins");
        // The server loads plug-ins from plugins under its root, so the jar built into target must
        // be there before the server is created. A missing jar makes the copy throw.
        Files.copy(new File("target/LobbyHandler.jar").toPath(), new File(plugins, "LobbyHandler.jar").toPath());
        data = new File(plugins, "LobbyHandler");
        // Creating the server already enables the plug-in, as startMakesTheTableAndTheFiles shows
        // by checking the files without typing anything.
        server = new CraftServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
    }

    /**
     * @return what was printed since the last call, the lines' output last
     */
    private String type(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        String seen = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // Resetting here means the next call sees only newer output; without it, assertions could
        // match text left over from earlier steps.
        out.reset();
        return seen;
    }

    /**
     * Only checks that each text is contained, so order and extra output go untested; the failure
     * message shows the whole output.
     */
    private static void assertSeen(String seen, String... expected) {
        for (String line : expected) {
            assertTrue("expected " + line + " in:\n" + seen, seen.contains(line));
        }
    }

    /**
     * Steve builds the lobby arena: corners 0 64 0 and 10 66 10, spawn 5 64 5,
     * host 3 64 3, and a menu of a paper running /LHQuit as the player and a
     * stone running LHList as the console
     */
    private String build(String creatorArgs) {
        // Each marker is held by its slot and placed. The menu names are split on underscores:
        // finishMakesTheLobby shows P_LHQuit_Leave saved as P1 with command LHQuit in slot 4, and
        // the menu shows that paper as Leave.
        return type("Steve: join", "op Steve", "Steve: /LHCreator " + creatorArgs,
                "Steve: hold 0", "Steve: place 0 64 0", "Steve: hold 1", "Steve: place 10 66 10",
                "Steve: hold 2", "Steve: place 5 64 5", "Steve: hold 3", "Steve: place 3 64 3",
                "give Steve PAPER", "Steve: hold 0", "Steve: /LHRStack P_LHQuit_Leave", "Steve: /LHSetupInv", "Steve: click 4",
                "give Steve STONE", "Steve: /LHRStack C_LHList_Lobbies", "Steve: click 7", "Steve: /LHFinish");
    }

    private String joinAlex() {
        // Alex joins arena with no password, so callers must have built arena without one.
        return type("Alex: join", "op Alex", "Alex: /LHJoin arena");
    }

    /**
     * Stops the server and starts it again on the same folder, with the time-up
     * command set in the yml file when it is not null
     */
    private void restart(String timeUpCommand) throws IOException {
        // The yml is edited after stopping and before the new server loads it, so the reloaded
        // plug-in reads the changed TimeElapseCommand.
        server.console("stop");
        if (timeUpCommand != null) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(data, "LobbyHostCommands.yml"));
            yml.set("Lobbies.arena.TimeElapseCommand", timeUpCommand);
            yml.save(new File(data, "LobbyHostCommands.yml"));
        }
        // The same root is reused, so the database and the yml from before the stop are loaded
        // again.
        server = new CraftServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
    }

    private List<String> lobbyRows() throws SQLException {
        List<String> rows = new ArrayList<>();
        // Reads the plug-in's SQLite file directly, outside the server, on a connection that
        // closes after the read.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(data, "lobbies.db"))) {
            ResultSet set = c.createStatement().executeQuery("SELECT * FROM lobbies");
            while (set.next()) {
                // An empty password leaves two spaces in a row, as in the row "arena 2
                // world,0,64,0 ..." that finishMakesTheLobby expects.
                rows.add(set.getString("Lobby_name") + " " + set.getInt("Max_Players") + " " + set.getString("Password") + " "
                        + set.getString("First_Point") + " " + set.getString("Second_Point") + " " + set.getString("Player_Spawn") + " " + set.getString("Lobby_Host"));
            }
        }
        return rows;
    }

    private LobbyHandler plugin() {
        // Asks the current server for the plug-in, so after restart this gives the newly loaded
        // instance.
        return (LobbyHandler) server.getPluginManager().getPlugin("LobbyHandler");
    }

    @Test
    public void startMakesTheTableAndTheFiles() throws SQLException {
        // No lobby exists yet, so an empty list shows that the table was made; without the table
        // the query would throw SQLException.
        assertEquals(Collections.emptyList(), lobbyRows());
        assertTrue(new File(data, "LobbyHostCommands.yml").isFile());
        assertTrue(new File(data, "Config.yml").isFile());
    }

    @Test
    public void creatorGivesTheMarkers() {
        // look lists the inventory: the four markers fill slots 0 to 3, each name ending in _ and
        // the lobby name.
        assertSeen(type("Steve: join", "op Steve", "Steve: /LHCreator arena 2", "Steve: look"),
                "[0] REDSTONE_BLOCK \"Location Block 1_arena\" [1] REDSTONE_BLOCK \"Location Block 2_arena\""
                + " [2] DIAMOND_BLOCK \"Player Spawner_arena\" [3] BREWING_STAND_ITEM \"Lobby Host_arena\"");
    }

    @Test
    public void creatorRefuses() {
        build("arena 2");
        type("Alex: join");
        // Alex joined without op, so the LH.Creator check fails.
        assertSeen(type("Alex: /LHCreator other 2"), "You don't have the permission LH.Creator");
        // A name of 21 letters is refused, while arena, with 5, was accepted.
        assertSeen(type("Steve: /LHCreator abcdefghijklmnopqrstu 2"), "Too long lobby name");
        // wrong usage, a taken name, and another lobby under construction are refused
        String seen = type("Steve: /LHCreator third", "Steve: /LHCreator arena 2", "Steve: /LHCreator other 2", "Steve: /LHCreator third 2");
        // Three error headers split the output into four parts. other 2 is the one command
        // accepted, and that is why third 2 is refused.
        assertEquals(4, seen.split("It might be one of the following errors:").length);
        assertFalse(seen.contains("the name arena") || seen.contains("the name third"));
    }

    @Test
    public void markersArePlacedAndGivenBack() {
        type("Steve: join", "op Steve", "Steve: /LHCreator arena 2");
        // Placing a marker takes it from the inventory, so only slot 1 is left.
        assertSeen(type("Steve: place 0 64 0", "Steve: look"), "Location Block 1_arena was placed", "\"inventory\": [1]");
        // Breaking the placed block puts the marker back in its old slot.
        assertSeen(type("Steve: break 0 64 0", "Steve: look"), "\"inventory\": [0] REDSTONE_BLOCK \"Location Block 1_arena\"");
        // With a corner missing, finishing is refused.
        assertSeen(type("Steve: /LHFinish"), "Lobby is not ready to finished");
    }

    @Test
    public void rStackRenamesTheHeldItem() {
        type("Steve: join", "op Steve", "give Steve PAPER", "give Steve PAPER");
        // All the text after the command, spaces included, becomes the name, and only the held
        // stack in slot 0 is renamed.
        assertSeen(type("Steve: /LHRStack P_LHQuit_Leave now", "Steve: look"), "[0] PAPER \"P_LHQuit_Leave now\" [1] PAPER");
        assertSeen(type("Steve: /LHRStack"), "Wrong usage or no item on your hand.");
        // Slot 5 holds nothing, so the command reports an empty hand.
        assertSeen(type("Steve: hold 5", "Steve: /LHRStack x"), "Empty");
    }

    @Test
    public void setupInvOpensTheMenuUnderConstruction() {
        assertSeen(type("Steve: join", "op Steve", "Steve: /LHSetupInv"), "You are not working in a lobby.");
        // The menu can open as soon as a lobby is under construction, before any marker is placed.
        assertSeen(type("Steve: /LHCreator arena 2", "Steve: /LHSetupInv"), "Steve opens \"Commands of the lobby host\"");
    }

    @Test
    public void finishMakesTheLobby() throws SQLException {
        // The sound plays at the second corner and the particles at the spawn. The villager stands
        // at the middle of the host block, 3 + 0.5 on x and z but not on y.
        assertSeen(build("arena 2") + type("Steve: look"), "Steve sees title: Ok, the lobby arena / has been created successfully",
                "Steve gets packet: sound bG MASTER at 10.0 66.0 10.0", "Steve gets packet: 1000 particles FIREWORKS_SPARK at 5.0 64.0 5.0",
                "entity arena's host (Villager) at world 3.5 64.0 3.5");
        // Each point is stored as world,x,y,z of its block, as Serializer writes it.
        assertEquals(Collections.singletonList("arena 2  world,0,64,0 world,10,66,10 world,5,64,5 world,3,64,3"), lobbyRows());
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(data, "LobbyHostCommands.yml"));
        // Menu entries are stored by sender prefix and count, P1 for the first player command,
        // together with the slot they were clicked into.
        assertEquals("LHQuit", yml.getString("Lobbies.arena.HostCommands.P1.Command"));
        assertEquals(4, yml.getInt("Lobbies.arena.HostCommands.P1.Position"));
        // The console entry keeps its whole stack, named with the third part of C_LHList_Lobbies.
        assertEquals("Lobbies", yml.getItemStack("Lobbies.arena.HostCommands.C1.Itemstack").getItemMeta().getDisplayName());
        // After finishing, no lobby is under construction any more.
        assertSeen(type("Steve: /LHFinish"), "You are not working on a lobby");
    }

    @Test
    public void joinTeleportsToTheSpawn() {
        build("arena 2");
        // Alex lands at exactly 5.0 64.0 5.0, the spawn block's corner and not its middle; the
        // title counts the other members, 0 here.
        assertSeen(joinAlex() + type("Alex: look"), "Alex sees title: Teleporting to arena's Spawn / 0 other people here", "Alex at world 5.0 64.0 5.0");
    }

    @Test
    public void joinRefuses() {
        // The third creator argument sets the password to secret.
        build("arena 2 secret");
        type("Alex: join", "op Alex");
        assertSeen(type("Alex: /LHJoin"), "Wrong usage .Use /LHJoin");
        assertSeen(type("Alex: /LHJoin nowhere"), "The lobby was not found");
        assertSeen(type("Alex: /LHJoin arena"), "arena is password protected");
        assertSeen(type("Alex: /LHJoin arena wrong"), "arena's password is not wrong");
        // A closed lobby refuses even the right password.
        assertSeen(type("Steve: /LHClose arena", "Alex: /LHJoin arena secret"), "The lobby is closed.");
        // The same join is typed twice: the first succeeds, so the second is refused.
        assertSeen(type("Steve: /LHOpen arena", "Alex: /LHJoin arena secret", "Alex: /LHJoin arena secret"), "You are in a lobby already");
    }

    @Test
    public void quitGivesTheMainScoreboardBack() {
        build("arena 2");
        joinAlex();
        // A tick runs before quitting so that the sidebar from joining exists; after quitting,
        // look shows sidebar null.
        assertSeen(type("tick", "Alex: /LHQuit", "Alex: look"), "Alex sees title: You left the lobby  / arena successfully", "sidebar null");
        assertSeen(type("Alex: /LHQuit"), "You are not in a lobby.");
    }

    @Test
    public void listShowsTheLobbies() {
        build("arena 2 secret");
        type("Alex: join", "op Alex", "Alex: /LHJoin arena secret");
        // The name is padded to 20 characters, and 1/2 is Alex against the limit of 2.
        assertSeen(type("Alex: /LHList"), "arena               |  Y  |  Y  |1/2");
    }

    @Test
    public void openAndClose() {
        build("arena 2");
        assertSeen(type("Steve: /LHClose arena", "Steve: /LHClose arena"), "is now closed", "The lobby is closed already");
        assertSeen(type("Steve: /LHOpen arena", "Steve: /LHOpen arena"), "is now open", "The lobby is already open");
        // The adjacent lines show that each unknown name is answered right after its own command.
        assertSeen(type("Steve: /LHOpen nowhere", "Steve: /LHClose nowhere"), "Steve sees: The lobby was not found\nSteve issued server command: /LHClose nowhere\nSteve sees: The lobby was not found");
        assertSeen(type("Steve: /LHOpen", "Steve: /LHClose"), "Wrong usage .Use /LHOpen <lobbyName>", "Wrong usage .Use /LHClose <lobbyName>");
    }

    @Test
    public void msgReachesTheLobby() {
        build("arena 2");
        joinAlex();
        // Steve joins too, while Bob stays out of any lobby, so the message must reach the two
        // members only.
        String seen = type("Steve: /LHJoin arena", "Bob: join", "op Bob", "Alex: /LHMsg hello all");
        assertSeen(seen, "Steve sees: Alex:  hello all", "Alex sees: Alex:  hello all");
        assertFalse(seen.contains("Bob sees"));
        assertSeen(type("Bob: /LHMsg hi"), "You are not in a lobby.");
        assertSeen(type("Alex: /LHMsg"), "Wrong usage");
    }

    @Test
    public void removeDeletesTheLobby() throws SQLException {
        build("arena 2");
        assertSeen(type("Steve: /LHRemove arena"), "Steve sees title: The lobby arena / Has been removed");
        // The host villager goes with the lobby, so look lists no entity.
        assertFalse(type("Steve: look").contains("entity"));
        assertEquals(Collections.emptyList(), lobbyRows());
        // The lobby's whole section is gone from the yml, not only its commands.
        assertNull(YamlConfiguration.loadConfiguration(new File(data, "LobbyHostCommands.yml")).get("Lobbies.arena"));
        assertSeen(type("Steve: /LHRemove arena"), "lobby arena was not found");
        // /LHRemove with no name removes other, which is still under construction, and ends its
        // construction too.
        assertSeen(type("Steve: /LHCreator other 2", "Steve: /LHRemove", "Steve: /LHSetupInv"), "The lobby other / Has been removed", "You are not working in a lobby.");
    }

    @Test
    public void hostOpensItsMenuAndRefusesHits() {
        build("arena 2");
        // Before Alex joins arena, right-clicking the host only gives the busy message.
        assertSeen(type("Alex: join", "Alex: rightclick arena's host"), "I am busy hosting this lobby.");
        joinAlex();
        // Members get the menu built at creation, with each stack in the slot it was clicked into.
        assertSeen(type("Alex: rightclick arena's host"), "Alex opens \"arena's Host Options\": [4] PAPER \"Leave\" [7] STONE \"Lobbies\"");
        String seen = type("Alex: hit arena's host");
        assertSeen(seen, "Wait ,I am doing my job.");
        // The hit is cancelled, so no hit line is printed.
        assertFalse(seen.contains("Alex hit"));
    }

    @Test
    public void menuRunsItsCommands() {
        build("arena 2");
        joinAlex();
        // The stone entry runs as the console; the next assertion shows the paper entry running as
        // the clicking player.
        assertSeen(type("Alex: rightclick arena's host", "Alex: click 7"), "CONSOLE issued server command: /LHList");
        // Quitting through the menu leaves the menu open, and look still lists it.
        assertSeen(type("Alex: click 4", "Alex: look"), "Alex issued server command: /LHQuit", "You left the lobby",
                "open inventory \"arena's Host Options\": [4] PAPER \"Leave\" [7] STONE \"Lobbies\"");
    }

    @Test
    public void countdownRunsTheTimeUpCommand() throws IOException {
        build("arena 2");
        // The time-up command is set while the server is stopped, so the reloaded plug-in picks it
        // up.
        restart("kick <player> now");
        joinAlex();
        assertSeen(type("tick", "Alex: look"), "sidebar Details of lobby arena | \u00a76Time left: \u00a7a100/ 99");
        // After 1981 ticks in all, <player> is replaced by the member's name, and Alex's sidebar
        // is gone.
        assertSeen(type("tick 1980", "Alex: look"), "CONSOLE issued server command: /kick Alex now", "sidebar null");
        // false only reads the member list, which is empty once the command has run.
        assertTrue(plugin().getOrRemovePlayersFromLobby("arena", false).isEmpty());
    }

    @Test
    public void countdownWithoutACommand() throws IOException {
        build("arena 2");
        joinAlex();
        // Without a command the countdown starts over, so a tick after 2000 shows the same text as
        // at the start.
        assertSeen(type("tick 2000", "tick", "Alex: look"), "No command found for this lobby Resetting", "100/ 99");
        restart("kick everyone");
        joinAlex();
        String seen = type("tick 2000");
        // A command without the player placeholder is not run at all, so no /kick is issued.
        assertSeen(seen, "The command does not contain '<Player>' .Command Canceled");
        assertFalse(seen.contains("/kick"));
    }

    @Test
    public void lobbyRules() {
        build("arena 2");
        joinAlex();
        // Alex loses op before trying, and the break is cancelled, so no broke line is printed.
        String seen = type("deop Alex", "Alex: break 1 64 1");
        assertSeen(seen, "You cant break while in lobby");
        assertFalse(seen.contains("Alex broke"));
        assertSeen(type("Steve: break 1 64 1"), "Steve broke");
        // Leaving the server also takes Alex out of the lobby.
        type("Alex: quit");
        assertTrue(plugin().getOrRemovePlayersFromLobby("arena", false).isEmpty());
    }

    @Test
    public void restartBringsTheLobbiesBack() throws IOException, SQLException {
        build("arena 2");
        restart(null);
        joinAlex();
        // After a restart the host is spawned again at the same place, and its menu still runs
        // both commands.
        assertSeen(type("Alex: look", "Alex: rightclick arena's host", "Alex: click 7", "Alex: click 4"),
                "entity arena's host (Villager) at world 3.5 64.0 3.5",
                "Alex opens \"arena's Host Options\": [4] PAPER \"Leave\" [7] STONE \"Lobbies\"",
                "CONSOLE issued server command: /LHList", "Alex issued server command: /LHQuit");
        assertTrue(lobbyRows().get(0).endsWith("world,3,64,3"));
    }

    @Test
    public void stopRemovesTheHosts() {
        build("arena 2");
        // Stopping removes the host villager, so look finds no entity.
        assertFalse(type("stop", "Steve: look").contains("entity"));
    }

    @Test
    public void otherPluginsSeeTheLobbies() {
        build("arena 2");
        joinAlex();
        assertEquals("arena", plugin().getLobbies().get(0).getLobbyName());
        // With false the members are only listed; with true they are also removed, so Alex's
        // /LHQuit then finds no lobby.
        assertEquals("Alex", plugin().getOrRemovePlayersFromLobby("arena", false).get(0).getName());
        assertEquals("Alex", plugin().getOrRemovePlayersFromLobby("arena", true).get(0).getName());
        assertSeen(type("Alex: /LHQuit"), "You are not in a lobby.");
        // An unknown lobby gives null, not an empty list.
        assertNull(plugin().getOrRemovePlayersFromLobby("nowhere", false));
    }

    @Test
    public void scoreboardIsBuiltLineByLine() {
        // AScoreboard is used directly, without the plug-in; the empty type() call first clears
        // earlier output.
        AScoreboard board = new AScoreboard();
        type();
        board.addNewLine("early");
        // Adding a line before createScoreBoard only prints a warning.
        assertSeen(type(), "Make sure to create the scoreboard before adding new lines");
        board.createScoreBoard("test", "Title");
        board.addNewLine("a");
        board.addNewLine("b");
        board.addNewLine("c");
        board.removeLine(1);
        board.updateLine(2, 10);
        Objective sidebar = board.getBoard().getObjective(DisplaySlot.SIDEBAR);
        // Lines are numbered from 1 and renumbered after a removal: removeLine(1) drops a, leaving
        // b and c, and updateLine(2, 10) then sets c to 10.
        assertEquals("Title | c 10 | b 1", sidebar.toString());
    }
}
