// Stand-in
package org.bukkit;

public enum Material {
    AIR, IRON_SPEAR;

    /**
     * Only AIR counts here; Bukkit's isAir also counts CAVE_AIR and VOID_AIR.
     */
    public boolean isAir() { return this == AIR; }
}
