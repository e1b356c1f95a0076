// Stand-in
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    // Paths join keys with dots; YAML may read a key as a number
    public FileConfiguration(String path, Map<?, ?> section) {
        section.forEach((key, value) -> {
            if (value instanceof Map<?, ?> map)
                values.putAll(new FileConfiguration(path + key + ".", map).values);
            else
                values.put(path + key, value);
        });
    }

    /**
     * There is no defaults section, so a missing path gives 0, false or null, where Bukkit first
     * tries the defaults.
     */
    public double getDouble(String path) { return values.get(path) instanceof Number number ? number.doubleValue() : 0; }
    public boolean getBoolean(String path) { return values.get(path) instanceof Boolean bool && bool; }
    public String getString(String path) { return Objects.toString(values.get(path), null); }
}
