// Stand-in for the Paper server and its one player
package standin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, Player, PlayerInventory {

    private record Task(Runnable work, long period, long[] ticksLeft) {
    }

    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();

    // The player, online and without permissions; what it sees and hears is printed and kept in shown
    public final List<String> shown = new ArrayList<>();
    public ItemStack itemInMainHand;
    public boolean gliding, insideVehicle;
    public Vector velocity = new Vector(0, 0, 0);
    public int foodLevel = 20;
    public float saturation = 5;

    // Enables the plugin that plugin.yml names, with its data folder in plugins
    public void load(Path plugins) throws ReflectiveOperationException {
        Map<String, String> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(this, plugins.resolve(description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also registers non-public handlers that the
        // listener class itself declares.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.put(method, listener);
    }

    public void fire(Object event) throws ReflectiveOperationException {
        // Handlers run in the order they entered the map, ignoring priority, and ignoreCancelled
        // counts only for PlayerAnimationEvent; Bukkit runs them from LOWEST to MONITOR and skips
        // cancelled events of any cancellable type.
        for (Method method : handlers.keySet()) {
            boolean skip = method.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof PlayerAnimationEvent e && e.isCancelled();
            if (!skip && method.getParameterTypes()[0].isInstance(event))
                method.invoke(handlers.get(method), event);
        }
    }

    // Swings a spear with Lunge at this level; true when the plugin cancelled the swing
    public boolean swing(int level) throws ReflectiveOperationException {
        itemInMainHand = new ItemStack(Material.IRON_SPEAR, Map.of(Enchantment.LUNGE, level));
        PlayerAnimationEvent swing = new PlayerAnimationEvent(this, PlayerAnimationType.ARM_SWING);
        fire(swing);
        return swing.isCancelled();
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable work, long delay) {
        return runTaskTimer(plugin, work, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable work, long delay, long period) {
        Task task = new Task(work, period, new long[] {delay});
        tasks.add(task);
        return () -> tasks.remove(task);
    }

    // A tick lasts 50 ms, as the plugin reads the clock
    public void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(50);
            for (Task task : List.copyOf(tasks)) {
                if (!tasks.contains(task) || --task.ticksLeft[0] > 0)
                    continue;
                task.work.run();
                task.ticksLeft[0] = task.period;
                if (task.period == 0)
                    tasks.remove(task);
            }
        }
    }

    public UUID getUniqueId() { return new UUID(0, 1); }
    public PlayerInventory getInventory() { return this; }
    public ItemStack getItemInMainHand() { return itemInMainHand; }
    /**
     * Always false; on Paper, operator status and permission settings can grant it.
     */
    public boolean hasPermission(String name) { return false; }
    public boolean isOnline() { return true; }
    public boolean isGliding() { return gliding; }
    public boolean isInsideVehicle() { return insideVehicle; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int value) { foodLevel = value; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float value) { saturation = value; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector value) { velocity = value; }
    public Location getLocation() { return new Location(); }
    /**
     * Location, volume and pitch are ignored; only the sound name is shown.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound " + sound); }
    public void sendMessage(Component message) { show(LegacyComponentSerializer.legacyAmpersand().serialize(message)); }

    private void show(String line) {
        System.out.println(line);
        shown.add(line);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.load(Path.of("plugins"));
        Scanner console = new Scanner(System.in).useLocale(Locale.ROOT);
        while (console.hasNext()) {
            switch (console.next()) {
                case "swing" -> System.out.println(server.swing(console.nextInt()) ? "cancelled" : "accepted");
                case "move" -> server.velocity = new Vector(console.nextDouble(), 0, console.nextDouble());
                case "hit" -> server.fire(new EntityDamageByEntityEvent(server));
                case "tick" -> {
                    server.tick(console.nextInt());
                    System.out.println(server.velocity);
                }
            }
        }
        server.fire(new PlayerQuitEvent(server));
    }
}
