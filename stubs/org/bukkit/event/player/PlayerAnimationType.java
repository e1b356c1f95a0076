// Stand-in
package org.bukkit.event.player;

public enum PlayerAnimationType {
    /**
     * Bukkit also has OFF_ARM_SWING.
     */
    ARM_SWING
}
