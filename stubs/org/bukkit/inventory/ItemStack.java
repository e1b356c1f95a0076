// Stand-in
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public record ItemStack(Material getType, Map<Enchantment, Integer> getEnchantments) {
    /**
     * True only when enchanted here; Bukkit's also counts names, lore and other meta.
     */
    public boolean hasItemMeta() { return !getEnchantments.isEmpty(); }
}
