package dev.plugin.lungecooldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class LungeListener implements Listener {

    private final LungeCD plugin;

    // Uuid -> running suppression task
    private final Map<UUID, BukkitTask> suppressionTasks = new HashMap<>();

    // Uuid -> horizontal speed threshold determined by lunge tier of the last cancelled swing
    private final Map<UUID, Double> suppressionThresholds = new HashMap<>();

    // Uuid -> timestamp (ms) until which knockback is allowed
    private final Map<UUID, Long> knockbackGraceUntil = new HashMap<>();

    // duration of the grace period after taking damage from an entity
    private static final long KNOCKBACK_GRACE_MS = 500;

    public LungeListener(LungeCD plugin) {
        this.plugin = plugin;
    }

    /**
     * Swings already cancelled by other listeners are ignored and never start a cooldown.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSwing(PlayerAnimationEvent event) {

        // Only care about arm-swing animations
        if (event.getAnimationType() != PlayerAnimationType.ARM_SWING)
            return;

        Player player = event.getPlayer();
        ItemStack weapon = player.getInventory().getItemInMainHand();

        int lungeLevel = getLungeLevel(weapon);
        if (lungeLevel <= 0)
            return;

        if (player.hasPermission("lungecooldown.bypass"))
            return;

        CooldownManager cm = plugin.getCooldownManager();
        CooldownConfig cfg = plugin.getCooldownConfig();

        // per-level cooldown from config
        long cooldownMs = cfg.getCooldownMillis(lungeLevel);
        // A level configured with zero or negative cooldown is exempt from all limiting.
        if (cooldownMs <= 0)
            return;

        // A cancelled swing never restarts the cooldown; only an accepted swing sets it.
        if (cm.isOnCooldown(player)) {
            // Swing is still on cooldown -> cancel the attack
            event.setCancelled(true);
            sendCooldownMessage(player, cm.getRemainingMillis(player));

            // Start (or refresh) the movement suppression task for this lunge level
            startSuppression(player, cm, lungeLevel);

            // Restore hunger so cancelling the swing doesn't drain the feed bar
            int savedFood = player.getFoodLevel();
            float savedSaturation = player.getSaturation();
            // Restores the food and saturation read before the cancel, one tick and two ticks
            // later. The online check skips players who quit in between.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) {
                    player.setFoodLevel(savedFood);
                    player.setSaturation(savedSaturation);
                }
            }, 1L);
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) {
                    player.setFoodLevel(savedFood);
                    player.setSaturation(savedSaturation);
                }
            }, 2L);
        } else {
            // Valid swing: start the cooldown using this level's configured duration
            cm.setCooldown(player, cooldownMs);
        }
    }

    /**
     * Opens a short grace window after a player takes damage from an entity,
     * so the resulting knockback isn't suppressed.
     */
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player player) {
            knockbackGraceUntil.put(player.getUniqueId(), System.currentTimeMillis() + KNOCKBACK_GRACE_MS);
        }
    }
    /**
     * Measures horizontal speed every tick while the player is on cooldown and cancels
     * it completely when a tier-specific threshold is crossed. The threshold is updated
     * on every cancelled swing:
     * tier 1 (lunge 1) -> 0.3 tight, barely any forward movement
     * tier 2 (lunge 2) -> 0.7 normal, allow most of the lunge
     * tier 3+ (lunge 3) -> 1.0 loose
     */
    private void startSuppression(Player player, CooldownManager cm, int lungeLevel) {
        UUID id = player.getUniqueId();

        // Take a snapshot of the threshold at swing time
        suppressionThresholds.put(id, thresholdForLevel(lungeLevel));

        // Don't start a second task if one is already running
        if (suppressionTasks.containsKey(id))
            return;

        // Runs every tick, starting immediately, until the cooldown ends or the player goes
        // offline.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {

            // Stop if cooldown expired or player left
            if (!player.isOnline() || !cm.isOnCooldown(player)) {
                // The task removes its own map entry, so a later cancelled swing can start a fresh
                // task.
                BukkitTask t = suppressionTasks.remove(id);
                if (t != null)
                    t.cancel();
                suppressionThresholds.remove(id);
                return;
            }

            // Skip suppression if the player is gliding or riding a vehicle
            if (player.isGliding() || player.isInsideVehicle())
                return;

            // Skip if still in knockback grace window (recently took damage)
            Long graceUntil = knockbackGraceUntil.get(id);
            // For 500 ms after entity damage, the speed check is skipped. Entries are only removed
            // on quit.
            if (graceUntil != null && System.currentTimeMillis() < graceUntil)
                return;

            Vector v = player.getVelocity();
            // Horizontal speed ignores Y. For example, velocity (0.6, y, 0.8) gives 1.0. That is
            // above the tier 2 threshold of 0.7, but not above the tier 3+ threshold of 1.0,
            // because the comparison is strict.
            double horizontal = Math.sqrt(v.getX() * v.getX() + v.getZ() * v.getZ());
            // Falls back to the loosest threshold if no threshold is stored.
            double threshold = suppressionThresholds.getOrDefault(id, 1.0);

            // Cancel all horizontal velocity
            if (horizontal > threshold) {
                // Only X and Z are zeroed; vertical motion such as falling or jumping is kept.
                player.setVelocity(new Vector(0, v.getY(), 0));
            }

        }, 0L, 1L);

        suppressionTasks.put(id, task);
    }

    /**
     * Returns the horizontal velocity threshold that corresponds to the given lunge
     * enchantment level.
     * Higher level players can keep more forward momentum before being suppressed.
     */
    private double thresholdForLevel(int level) {
        return switch (level) {
            case 1 -> 0.3;
            case 2 -> 0.7;
            // Level 3 and any other unlisted level use 1.0.
            default -> 1.0;
        };
    }

    // Cleanup on player quit

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        BukkitTask task = suppressionTasks.remove(id);
        if (task != null)
            task.cancel();
        suppressionThresholds.remove(id);
        knockbackGraceUntil.remove(id);
        // Clearing the cooldown on quit means a rejoining player starts without one.
        plugin.getCooldownManager().clearCooldown(event.getPlayer());
    }

    private int getLungeLevel(ItemStack item) {
        // Null, air or meta-less items count as level 0, which skips the swing handling.
        if (item == null || item.getType().isAir() || !item.hasItemMeta())
            return 0;
        for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
            // Takes the first enchantment whose key contains "lunge", in the map's iteration
            // order.
            String key = entry.getKey().getKey().getKey().toLowerCase();
            if (key.contains("lunge"))
                return entry.getValue();
        }
        return 0;
    }

    private void sendCooldownMessage(Player player, long remainingMillis) {
        CooldownConfig cfg = plugin.getCooldownConfig();

        if (cfg.isPlaySound()) {
            try {
                // The sound name is upper-cased; an unknown name logs a warning on every cancelled
                // swing.
                Sound sound = Sound.valueOf(cfg.getCooldownSound().toUpperCase());
                player.playSound(player.getLocation(), sound, 1f, 1f);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid sound in config: " + cfg.getCooldownSound());
            }
        }

        if (cfg.getDisplayMode() == CooldownConfig.DisplayMode.CHAT) {
            String raw = cfg.getCooldownMessage();
            if (raw == null || raw.isEmpty())
                return;
            String formatted = raw.replace("%time%", CooldownConfig.formatRemaining(remainingMillis));
            // The message uses '&' colour codes, with %time% replaced by the remaining time.
            Component message = LegacyComponentSerializer.legacyAmpersand().deserialize(formatted);
            player.sendMessage(message);
        }
    }
}
