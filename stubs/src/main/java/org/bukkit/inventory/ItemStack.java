// Stand-in for the Spigot 1.12.2 server (see README.md): a stack of items, equal by type, amount and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /**
     * @return a copy of the meta
     */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    /**
     * @return type, amount and display name, as a configuration saves them
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.hasDisplayName()) {
            map.put("name", meta.getDisplayName());
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")));
        // A map lacking amount fails here, while Bukkit defaults the amount to one.
        stack.amount = (Integer) map.get("amount");
        stack.meta.setDisplayName((String) map.get("name"));
        return stack;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        // Only type, amount and display name count; Bukkit's equality also weighs durability and
        // all item meta.
        return type == stack.type && amount == stack.amount && Objects.equals(meta.getDisplayName(), stack.meta.getDisplayName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta.getDisplayName());
    }

    @Override
    public String toString() {
        return type + (amount != 1 ? " x" + amount : "") + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "");
    }
}
