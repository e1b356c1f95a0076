// Stand-in
package org.bukkit;

/**
 * No namespace here, unlike Bukkit's NamespacedKey.
 */
public record NamespacedKey(String getKey) {
}
