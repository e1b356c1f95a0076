// Stand-in
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private Path config;

    // Called by the stand-in server before onEnable
    public final void init(Server server, Path dataFolder) {
        this.server = server;
        config = dataFolder.resolve("config.yml");
    }

    public void onEnable() {}
    public Server getServer() { return server; }
    public Logger getLogger() { return Logger.getLogger(config.getParent().getFileName().toString()); }

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(config.getParent());
            if (Files.notExists(config))
                Files.copy(getClass().getResourceAsStream("/config.yml"), config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Re-reads the file at each call with no defaults; Bukkit's caches it and adds the jar's
     * config.yml as defaults.
     */
    public FileConfiguration getConfig() {
        try {
            return new FileConfiguration("", new Yaml().load(Files.readString(config)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
