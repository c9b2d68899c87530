// Stand-in for the Spigot 1.12.2 server (see README.md): numbered slots of item stacks.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * @return the stacks held, empty slots as null
     */
    public ItemStack[] getContents() {
        return items.clone();
    }

    /**
     * @return the first slot holding an equal stack, or -1
     */
    public int first(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts each stack into the first empty slot; what does not fit is lost.
     */
    public void addItem(ItemStack... added) {
        // Bukkit instead tops up similar stacks first and returns what did not fit.
        for (ItemStack item : added) {
            int empty = 0;
            while (empty < items.length && items[empty] != null) {
                empty++;
            }
            if (empty < items.length) {
                items[empty] = item;
            }
        }
    }

    /**
     * Removes every equal stack.
     */
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i])) {
                items[i] = null;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\":");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append(" [").append(i).append("] ").append(items[i]);
            }
        }
        return text.toString();
    }
}
