/*
 * Collects a lobby's setup data while it is being built. EHandler fills in the four marker
 * locations as marker blocks are placed and stores the marker items to hand back when those blocks
 * are broken. The object also holds the name, player limit and password. readyToChange reports
 * when enough is set, and changeToLobby then builds the live Lobby.
 */
package com.briratra;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NotReadyLobby  {
    private Location fst;
    private Location snd;
    private Location ps ;
    private Location LHL;
    private String lobbyName;
    private int MaxPlayer;
    private String password;
    private ItemStack P1 ;
    private  ItemStack P2 ;
    private ItemStack TP ;
    private ItemStack LH;
    private Inventory commands;

    public NotReadyLobby() {
        // Starts as a non-null string, so changeToLobby passes a string even if no password was
        // set.
        password = "";
    }

    /**
     * Requires all four locations, a name and a nonzero player limit. The password, marker items
     * and commands are not checked.
     */
    public boolean readyToChange(){
        if(fst != null && snd != null && ps != null && lobbyName != null  && MaxPlayer != 0 && LHL != null)
            return true;
        else return false;
    }

    /**
     * Call this only after readyToChange is true, because the Lobby constructor reads fst's world
     * and LHL's chunk. Each call spawns another host villager.
     */
    public Lobby changeToLobby(){
        return new Lobby(MaxPlayer,lobbyName,fst,snd,ps,LHL,password);
    }

    public Inventory getCommands() {
        return commands;
    }

    public void setCommands(Inventory commands) {
        this.commands = commands;
    }

    public Location getLHL() {
        return LHL;
    }

    public void setLHL(Location LHL) {
        this.LHL = LHL;
    }

    public ItemStack getLH() {
        return LH;
    }

    public void setLH(ItemStack LH) {
        this.LH = LH;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Location getFst() {
        return fst;
    }
    public Location getSnd() {
        return snd;
    }
    public Location getPs() {
        return ps;
    }
    public String getLobbyName() {
        return lobbyName;
    }
    public int getMaxPlayer() {
        return MaxPlayer;
    }
    public void setFst(Location fst) {
        this.fst = fst;
    }
    public void setSnd(Location snd) {
        this.snd = snd;
    }
    public void setPs(Location ps) {
        this.ps = ps;
    }
    public void setLobbyName(String lobbyName) {
        this.lobbyName = lobbyName;
    }
    public void setMaxPlayer(int maxPlayer) {
        MaxPlayer = maxPlayer;
    }

    //Items given back when a placed marker block is broken
    public ItemStack getP1() {
        return P1;
    }

    public void setP1(ItemStack p1) {
        P1 = p1;
    }

    public ItemStack getP2() {
        return P2;
    }

    public void setP2(ItemStack p2) {
        P2 = p2;
    }

    public ItemStack getTP() {
        return TP;
    }

    public void setTP(ItemStack TP) {
        this.TP = TP;
    }
}
