// Stand-in for the Spigot 1.12.2 server (see README.md): an event, which its listeners may cancel.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event can be cancelled here; in Bukkit only those implementing Cancellable can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
