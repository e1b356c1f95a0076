/*
 * Reads the cooldown settings through the wrapped configuration at each call, turns per-level
 * seconds into milliseconds, and formats remaining time for messages.
 */
package dev.plugin.lungecooldown;

import java.util.Locale;

import org.bukkit.configuration.file.FileConfiguration;

public record CooldownConfig(FileConfiguration config) {

    public enum DisplayMode {
        CHAT, NONE
    }

    // A level without an entry counts as 0
    public long getCooldownMillis(int lungeLevel) {
        // For example, 1.5 seconds becomes Math.round(1500.0) = 1500 ms.
        return Math.round(config.getDouble("cooldown-seconds." + lungeLevel) * 1000);
    }

    public boolean isPlaySound() {
        return config.getBoolean("play-sound");
    }

    public String getCooldownSound() {
        return config.getString("cooldown-sound");
    }

    public String getCooldownMessage() {
        return config.getString("cooldown-message");
    }

    public DisplayMode getDisplayMode() {
        // Case is ignored, so chat gives CHAT; any other name makes valueOf throw.
        return DisplayMode.valueOf(config.getString("display-mode").toUpperCase());
    }

    // Seconds with one decimal
    public static String formatRemaining(long ms) {
        // Locale.ROOT keeps the dot as the separator; 1234 ms prints as 1.2.
        return String.format(Locale.ROOT, "%.1f", ms / 1000.0);
    }
}
