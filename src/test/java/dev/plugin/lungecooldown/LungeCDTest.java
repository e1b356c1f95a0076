/*
 * Drives the plugin through StandInServer, which enables it from plugin.yml in a temporary plugins
 * folder; swing fires an arm swing and reports whether it was cancelled, tick runs scheduled tasks
 * with real 50 ms sleeps, and fire delivers damage and quit events.
 */
package dev.plugin.lungecooldown;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class LungeCDTest {

    @TempDir
    Path plugins;
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh server with no
     * handlers or tasks.
     */
    StandInServer server = new StandInServer();

    // Whether a tick stops this forward speed; the vertical speed stays
    boolean stopped(double x) throws Exception {
        server.velocity = new Vector(x, -0.5, 0);
        server.tick(1);
        return server.velocity.equals(new Vector(0, -0.5, 0));
    }

    @Test
    void swingDuringCooldownIsCancelled() throws Exception {
        server.load(plugins);
        assertFalse(server.swing(3));
        assertTrue(server.swing(3));
        assertEquals(List.of("sound BLOCK_NOTE_BLOCK_BASS", "&cLunge is on cooldown: &e1.5s"), server.shown);
        server.foodLevel = 3;
        server.tick(30);
        // Thirty ticks sleep about 1.5 s, after which food is expected back at 20 and the cooldown
        // over.
        assertEquals(20, server.foodLevel);
        assertFalse(server.swing(3));
    }

    @Test
    void suppressionHoldsDownTheRushDuringCooldown() throws Exception {
        server.load(plugins);
        server.swing(2);
        server.swing(2);
        assertFalse(stopped(0.7));
        // 0.7 passes but 0.8 is stopped, so the cut lies between them.
        assertTrue(stopped(0.8));
        server.fire(new EntityDamageByEntityEvent(server));
        assertFalse(stopped(0.8));
        server.tick(40);
        assertFalse(stopped(0.8));
    }

    @Test
    void quitDropsCooldownAndSuppression() throws Exception {
        server.load(plugins);
        server.swing(2);
        server.swing(2);
        server.fire(new PlayerQuitEvent(server));
        assertFalse(server.swing(2));
        assertFalse(stopped(0.8));
    }

    @Test
    void startRunsWithTheSettingsInItsConfig() throws Exception {
        server.load(plugins);
        Path config = plugins.resolve("LungeCD/config.yml");
        Files.writeString(config, Files.readString(config).replace("CHAT", "NONE").replace("true", "false"));
        // A new server is needed because the old one still holds the first plugin's handlers;
        // saveDefaultConfig keeps the edited file since it exists.
        server = new StandInServer();
        server.load(plugins);
        server.swing(3);
        assertTrue(server.swing(3));
        assertEquals(List.of(), server.shown);
    }
}
