/*
 * Listens to Bukkit events for two jobs. First, it guards the villager hosts of the lobbies in
 * lobbies and opens their menus. Second, it tracks marker blocks placed or broken while
 * underConstructionLobby is set up: placing a marker records its location and item, and breaking
 * one clears the location and hands the item back. As a Runnable, each run call advances the
 * countdown of occupied lobbies and shows the time left on their sidebar. At zero, it runs the
 * lobby's end command for its players and empties the lobby. Lobby membership is matched by Player
 * object identity.
 */
package com.briratra;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class EHandler implements Listener, Runnable{
    /**
     * setLobbies replaces this whole list, and the handlers and run iterate whichever list is
     * current.
     */
    private ArrayList<Lobby> lobbies = new ArrayList<>();
    /**
     * Null when no lobby is being set up, and then placement and break tracking do nothing.
     */
    private NotReadyLobby underConstructionLobby ;
    /**
     * Cancels entity-on-entity damage to any villager whose name matches a lobby host's name,
     * ignoring case. Only player damagers get the reply message.
     */
    @EventHandler
    public void entityDamage(EntityDamageByEntityEvent event){
        if(event.getEntity() instanceof Villager){
            Villager v = (Villager)event.getEntity();
            for(Lobby l : lobbies){
                if(l.getHost().getName().equalsIgnoreCase(v.getName())){
                    event.setCancelled(true);
                    if(event.getDamager() instanceof Player){
                        Player p = (Player) event.getDamager();
                        p.sendMessage(ChatColor.AQUA + "Wait ,I am doing my job.");
                    }
                }
            }
        }
    }
    /**
     * Right-clicking a host villager opens that lobby's host menu only if the player is already in
     * some lobby, not necessarily this one. The event is cancelled either way, so the villager's
     * normal interaction does not go ahead.
     */
    @EventHandler
    public void onVillagerInteract(PlayerInteractEntityEvent event){
        if(event.getRightClicked() instanceof Villager){
            Villager v = (Villager)event.getRightClicked();
            for(Lobby l : lobbies){
                if(l.getHost().getName().equalsIgnoreCase(v.getName())){
                    if(getPlayersLobby(event.getPlayer()) != null){
                        event.getPlayer().sendMessage(ChatColor.GOLD + "The host welcomes you in lobby " + l.getLobbyName() + ".");
                        event.getPlayer().openInventory(l.getLobbyHostInventory());
                    }else event.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE + "I am busy hosting this lobby.");
                    event.setCancelled(true);
                }
            }
        }

    }

    /**
     * Handles clicks inside a lobby host menu. The click is cancelled so items cannot be taken
     * out, then every command entry whose item equals the clicked item is run.
     */
    @EventHandler
    public void onInventory(InventoryClickEvent event){
        for(Lobby l : lobbies){
            if(event.getCurrentItem() != null) {
                // Clicking an empty slot returns from the whole handler, not just from this
                // lobby's iteration.
                if (event.getCurrentItem().getType() == Material.AIR) return;
                if (l.getLobbyHostInventory().equals(event.getClickedInventory())) {
                    Player p = (Player) event.getWhoClicked();
                    event.setCancelled(true);
                    for (Map.Entry<ItemStack, String> commands : l.getCommands().entrySet()){
                        if(commands.getKey().equals(event.getCurrentItem())){
                            // The first character picks the sender and is always dropped. "pspawn"
                            // runs "spawn" as the clicking player, while "xsay hi" runs "say hi"
                            // from the console. The check ignores case, so "P" also means player.
                            if(commands.getValue().substring(0,1).equalsIgnoreCase("p")){
                                Bukkit.getServer().dispatchCommand(p,commands.getValue().substring(1));
                            }else
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),commands.getValue().substring(1));
                            Bukkit.getLogger().info(commands.getValue());
                        }
                    }
                }
            }
        }
    }


    /**
     * A player found in any lobby cannot break blocks without the LH.BreakInLobby permission.
     */
    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event){
        if(getPlayersLobby(event.getPlayer()) != null){
            if(!event.getPlayer().hasPermission("LH.BreakInLobby")){
                event.setCancelled(true);
                event.getPlayer().sendMessage(ChatColor.RED + "You cant break while in lobby");
                return;
            }
        }
    }

    /**
     * Keeps the lobby lists from holding players who have left the server.
     */
    @EventHandler
    public void onQuitEvent(PlayerQuitEvent event){
        removePlayerFromLobby(event.getPlayer());
    }

    /**
     * Marker items are recognised by display name in the form "<kind>_<lobby name>", compared
     * ignoring case. For a lobby named arena, placing "Location Block 1_arena" records the first
     * corner. Each match stores the block location and the placed stack, then takes matching
     * stacks out of the player's inventory.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){


        Location blockLocation = event.getBlock().getLocation();
        if(underConstructionLobby != null){

            String lobbyname = underConstructionLobby.getLobbyName();
            // Only items that carry a display name are checked.
            if(event.getItemInHand().getItemMeta().getDisplayName() != null){
                ItemStack stack = event.getItemInHand();
                if( event.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("Location Block 1_"+lobbyname)){
                    event.getPlayer().sendMessage(event.getItemInHand().getItemMeta().getDisplayName() + " was placed");
                    underConstructionLobby.setP1(stack);
                    UpdatePlayersInventory(event.getPlayer(),event.getItemInHand());
                    underConstructionLobby.setFst(blockLocation);
                    return;
                }
                if( event.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("Location Block 2_"+lobbyname)){
                    event.getPlayer().sendMessage(event.getItemInHand().getItemMeta().getDisplayName() + " was placed");
                    UpdatePlayersInventory(event.getPlayer(),event.getItemInHand());
                    underConstructionLobby.setSnd(blockLocation);
                    underConstructionLobby.setP2(stack);
                    UpdatePlayersInventory(event.getPlayer(),event.getItemInHand());
                    return;
                }
                if( event.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("Player Spawner_"+lobbyname)){
                    event.getPlayer().sendMessage(event.getItemInHand().getItemMeta().getDisplayName() +" was placed ");
                    UpdatePlayersInventory(event.getPlayer(),event.getItemInHand());
                    underConstructionLobby.setPs(blockLocation);
                    underConstructionLobby.setTP(stack);
                    return;
                }
                if(event.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("Lobby Host_"+lobbyname)){
                    event.getPlayer().sendMessage(event.getItemInHand().getItemMeta().getDisplayName() +" was placed ");
                    UpdatePlayersInventory(event.getPlayer(),event.getItemInHand());
                    underConstructionLobby.setLHL(blockLocation);
                    underConstructionLobby.setLH(stack);
                }
            }

        }
    }

    /**
     * Runs alongside onBlockBreakEvent. If the broken block sits at a recorded marker location,
     * that location is cleared and the stored marker item goes back to the breaker. Clearing the
     * location makes readyToChange false until the marker is placed again.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event){
        if(underConstructionLobby != null){
            if(underConstructionLobby.getFst() != null){
                if(isLocationEqual(underConstructionLobby.getFst(),event.getBlock().getLocation())){
                    underConstructionLobby.setFst(null);
                    giveItems(event.getPlayer(),underConstructionLobby.getP1());
                }
            }
            if(underConstructionLobby.getSnd() != null){
                if(isLocationEqual(underConstructionLobby.getSnd(),event.getBlock().getLocation())){
                    underConstructionLobby.setSnd(null);
                    giveItems(event.getPlayer(),underConstructionLobby.getP2());
                }
            }
            if(underConstructionLobby.getPs() != null){
                if(isLocationEqual(underConstructionLobby.getPs(),event.getBlock().getLocation())){
                    underConstructionLobby.setPs(null);
                    giveItems(event.getPlayer(),underConstructionLobby.getTP());
                }
            }
            if(underConstructionLobby.getLHL() != null){
                if(isLocationEqual(underConstructionLobby.getLHL(),event.getBlock().getLocation())){
                    underConstructionLobby.setLHL(null);
                    giveItems(event.getPlayer(),underConstructionLobby.getLH());
                }
            }
        }
    }







    public void setLobbies(ArrayList<Lobby> lobbies){
        this.lobbies = lobbies;
    }
    public void setUnderConstructionLobby(NotReadyLobby underConstructionLobby){
        this.underConstructionLobby = underConstructionLobby;
    }

    public ArrayList<Lobby> getLobbies() {
        return lobbies;
    }

    public NotReadyLobby getUnderConstructionLobby() {
        return underConstructionLobby;
    }

    /**
     * Compares only integer block coordinates and ignores the world. For example, (10.7, 64.0,
     * -3.2) and (10.1, 64.9, -3.9) both map to block (10, 64, -4), so they count as equal.
     */
    private boolean isLocationEqual(Location l1 , Location l2){
        if(l1.getBlockX() == l2.getBlockX())
            if(l1.getBlockY() == l2.getBlockY())
                if(l1.getBlockZ() == l2.getBlockZ())
                    return true;
        return false;
    }

    /**
     * updateInventory pushes the changed contents to the client.
     */
    private void UpdatePlayersInventory(Player p ,ItemStack item){
        p.getInventory().remove(item);
        p.updateInventory();
    }

    private void giveItems(Player p, ItemStack itemStack){
        p.getInventory().addItem(itemStack);
        p.updateInventory();
    }

    /**
     * Removes the player from the first lobby that holds it. Returning right after the removal
     * stops the loop from carrying on over the list it just changed.
     */
    public void removePlayerFromLobby(Player p){
        for(Lobby lobby : lobbies ){
            for(Player ps : lobby.getPlayersInTheLobby()){
                if(ps == p){
                    lobby.getPlayersInTheLobby().remove(p);
                    return;
                }
            }
        }
    }

    /**
     * Returns the first lobby that contains this exact Player object, or null when the player is
     * in none.
     */
    private Lobby getPlayersLobby(Player p){
        for(Lobby lobby : lobbies ){
            for(Player ps : lobby.getPlayersInTheLobby()){
                if(ps == p){
                    return lobby;
                }
            }
        }
        return null;
    }
    /**
     * Each call is one tick of each lobby's countdown. An empty lobby has its counter reset, so
     * the count starts from the first join. With secondsToRunTheCommand at 100, the first call
     * after someone joins shows 99, and the hundredth call reaches 0.
     */
    @Override
    public void run() {
        for(Lobby l : lobbies){
            if(l.getPlayersInTheLobby().size() > 0) {
                l.timelapsedSinceTheFirstJoin += 1;
                if (Lobby.secondsToRunTheCommand - l.timelapsedSinceTheFirstJoin != 0) {
                    for (Player p : l.getPlayersInTheLobby()){
                        l.getScoreboard().updateLine(1, Lobby.secondsToRunTheCommand - l.timelapsedSinceTheFirstJoin);
                        p.setScoreboard(l.getScoreboard().getBoard());
                    }
                } else {

                    // The counter is reset before the command check, so a lobby with no command
                    // simply starts another full countdown and keeps its players.
                    l.timelapsedSinceTheFirstJoin = 0;

                    if(l.getCommandToRunAfterTheTimeIsUp() != null) {

                        for(Player p : l.getPlayersInTheLobby()) {
                            // Each player is moved back to the main scoreboard before the command
                            // runs.
                            p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                            if(StringUtils.containsIgnoreCase(l.getCommandToRunAfterTheTimeIsUp(), "<Player>") == true) {
                                // Every "<player>" in any letter case is replaced by this player's
                                // name, and the command runs from the console.
                                String command = l.getCommandToRunAfterTheTimeIsUp().replaceAll("(?i)<player>", p.getName());
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
                            } else  {
                                Bukkit.getLogger().info("The command does not contain '<Player>' .Command Canceled");
                                // This return leaves run entirely, so this lobby keeps its players
                                // and any later lobbies are skipped on this call.
                                return;
                            }
                        }

                        // The player list is cleared only after every player has received the
                        // command.
                        l.getPlayersInTheLobby().clear();
                    } else Bukkit.getLogger().info("No command found for this lobby Resetting");
                }
            }else l.timelapsedSinceTheFirstJoin = 0;
        }
    }
}
