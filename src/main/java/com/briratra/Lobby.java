/*
 * Holds one finished lobby: its area corners, teleport point, player list, countdown counter,
 * sidebar scoreboard, and a villager host with a chest menu. The constructor handles the world
 * side effects: it loads the host's chunk if needed, spawns and configures the villager, and
 * builds the scoreboard whose first line EHandler.run keeps updating. EHandler reads the player
 * list, the commands map and the host to route clicks, and advances timelapsedSinceTheFirstJoin
 * once per run call.
 */
package com.briratra;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Lobby {
    private int maxNumberOfPlayers;
    private String lobbyName;
    private AScoreboard scoreboard;
    private ArrayList<Player> PlayersInTheLobby;
    private boolean isOpen;
    private Location FirstPoint;
    private Location SecondPoint;
    private Location PlayerTeleportPoint;
    private String password;
    private Location lobbyHost;



    private int minPlayers;
    private Inventory LobbyHostInventory;
    private Villager host;
    private HashMap<ItemStack,String> commands; //item : command, a leading 'p' runs it as the player, otherwise as console
    /**
     * Static, so every lobby shares one countdown length. EHandler reads it directly.
     */
    static int secondsToRunTheCommand = 100;
    /**
     * A package-private counter that EHandler.run advances and resets. The time left shown is
     * secondsToRunTheCommand minus this value.
     */
    int timelapsedSinceTheFirstJoin = 0;



    /**
     * EHandler.run replaces <player> in this command with each player's name and does not run a
     * command that lacks it.
     */
    private String commandToRunAfterTheTimeIsUp;



    public Lobby(int maxNumberOfPlayers, String lobbyName, Location firstPoint, Location secondPoint, Location playerTeleportPoint,Location LobbyHost, String password) {
        this.maxNumberOfPlayers = maxNumberOfPlayers;
        this.lobbyName = lobbyName;
        FirstPoint = firstPoint;
        SecondPoint = secondPoint;
        PlayerTeleportPoint = playerTeleportPoint;
        isOpen = true;
        PlayersInTheLobby = new ArrayList<>();
        this.password = password;
        // Uses integer division, so a maximum of 5 players gives 2, and a maximum of 1 gives 0.
        this.minPlayers = maxNumberOfPlayers / 2;
        lobbyHost = LobbyHost;
        // The half-block shift on X and Z centres the villager on its block. A host block at x=10,
        // z=-4 becomes 10.5, -3.5.
        lobbyHost.setZ(lobbyHost.getZ() + 0.5);
        lobbyHost.setX(lobbyHost.getX() + 0.5);
        commands = new HashMap<>();
        // The chunk is loaded first so the villager can spawn there. The check uses firstPoint's
        // world to look up the host's chunk.
        if(!firstPoint.getWorld().isChunkLoaded(LobbyHost.getChunk())){
            firstPoint.getWorld().loadChunk(LobbyHost.getChunk());
        }




        scoreboard = new AScoreboard();

        scoreboard.createScoreBoard("Lobby Details","Details of lobby "+this.lobbyName);
        scoreboard.addNewLine(ChatColor.GOLD + "Time left: " + ChatColor.GREEN + secondsToRunTheCommand +"/");

        // With AI off, no sound and no collision, the host stays in place and cannot be pushed.
        // EHandler matches villagers against this host's name.
        host = (Villager)LobbyHost.getWorld().spawnEntity(lobbyHost, EntityType.VILLAGER);
        host.setCustomName(lobbyName+"'s host");
        host.setCustomNameVisible(true);
        host.setProfession(Villager.Profession.LIBRARIAN);
        host.setCollidable(false);
        host.setSilent(true);
        host.setAI(false);
        // A chest menu owned by the villager. EHandler compares clicked inventories against this
        // object.
        LobbyHostInventory =  Bukkit.getServer().createInventory(host, InventoryType.CHEST,lobbyName+"'s Host Options");
    }

    public String getCommandToRunAfterTheTimeIsUp() {
        return commandToRunAfterTheTimeIsUp;
    }

    public void setCommandToRunAfterTheTimeIsUp(String commandToRunAfterTheTimeIsUp) {
        this.commandToRunAfterTheTimeIsUp = commandToRunAfterTheTimeIsUp;
    }

    public AScoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(AScoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public HashMap<ItemStack, String> getCommands() {
        return commands;
    }

    public Villager getHost(){
        return host;
    }
    public Inventory getLobbyHostInventory(){
        return LobbyHostInventory;
    }
    public void setLobbyHostInventory(Inventory lobbyHostInventory) {
        LobbyHostInventory = lobbyHostInventory;
    }

    public ArrayList<Player> getPlayersInTheLobby() {
        return PlayersInTheLobby;
    }

    public void setPlayersInTheLobby(ArrayList<Player> playersInTheLobby) {
        PlayersInTheLobby = playersInTheLobby;
    }

    public String getPassword() {
        return password;
    }

    public int getMaxNumberOfPlayers() {
        return maxNumberOfPlayers;
    }

    public String getLobbyName() {
        return lobbyName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public Location getFirstPoint() {
        return FirstPoint;
    }

    public Location getSecondPoint() {
        return SecondPoint;
    }

    public Location getPlayerTeleportPoint() {
        return PlayerTeleportPoint;
    }
}
