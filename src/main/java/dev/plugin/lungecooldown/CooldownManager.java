/*
 * Keeps per-player cooldown end times in memory, keyed by UUID, and measures what is left against
 * the wall clock when asked; expired entries stay until cleared.
 */
package dev.plugin.lungecooldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CooldownManager {

    // Uuid -> timestamp (ms) at which the cooldown ends
    private final Map<UUID, Long> cooldownUntil = new HashMap<>();

    public void setCooldown(Player player, long ms) {
        cooldownUntil.put(player.getUniqueId(), System.currentTimeMillis() + ms);
    }

    public boolean isOnCooldown(Player player) {
        return getRemainingMillis(player) > 0;
    }

    public long getRemainingMillis(Player player) {
        // A player with no entry counts as end time 0, and Math.max turns an end already passed
        // into 0.
        return Math.max(0, cooldownUntil.getOrDefault(player.getUniqueId(), 0L) - System.currentTimeMillis());
    }

    public void clearCooldown(Player player) {
        cooldownUntil.remove(player.getUniqueId());
    }
}
