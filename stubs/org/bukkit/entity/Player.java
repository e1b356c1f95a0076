// Stand-in
package org.bukkit.entity;

import net.kyori.adventure.audience.Audience;

import org.bukkit.*;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/**
 * Only the methods used here; Bukkit's Player declares many more.
 */
public interface Player extends Entity, Audience {
    java.util.UUID getUniqueId();
    PlayerInventory getInventory();
    boolean hasPermission(String name);
    boolean isOnline();
    boolean isGliding();
    boolean isInsideVehicle();
    int getFoodLevel();
    void setFoodLevel(int value);
    float getSaturation();
    void setSaturation(float value);
    Vector getVelocity();
    void setVelocity(Vector velocity);
    Location getLocation();
    void playSound(Location location, Sound sound, float volume, float pitch);
}
