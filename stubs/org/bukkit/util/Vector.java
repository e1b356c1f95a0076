// Stand-in
package org.bukkit.util;

/**
 * Equality is exact here; Bukkit's Vector is mutable and its equals allows a small epsilon.
 */
public record Vector(double getX, double getY, double getZ) {
}
