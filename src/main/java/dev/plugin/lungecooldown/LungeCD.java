/*
 * On enable it writes the bundled config if absent, wraps the loaded configuration, creates an
 * empty cooldown store and registers the listener, which reaches both through the getters.
 */
package dev.plugin.lungecooldown;

import org.bukkit.plugin.java.JavaPlugin;

public class LungeCD extends JavaPlugin {

    private CooldownManager cooldownManager;
    private CooldownConfig cooldownConfig;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        cooldownConfig = new CooldownConfig(getConfig());
        cooldownManager = new CooldownManager();
        getServer().getPluginManager().registerEvents(new LungeListener(this), this);
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public CooldownConfig getCooldownConfig() {
        return cooldownConfig;
    }
}
