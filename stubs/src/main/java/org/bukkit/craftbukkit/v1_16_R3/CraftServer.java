/* Part of the stand-in for the Paper 1.16.5 server: the server, which ticks, measures its tick rate and holds worlds and players. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%1$tT %4$s]: %5$s%6$s%n");
    }

    private static final long[] WINDOWS = {60_000_000_000L, 300_000_000_000L, 900_000_000_000L};

    private final Logger logger = Logger.getLogger("Minecraft");
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Deque<Long> tickTimes = new ArrayDeque<>();

    public CraftServer() {
        Bukkit.setServer(this);
        // Only the world named world exists, unlike a default server, which also has world_nether
        // and world_the_end.
        worlds.put("world", new CraftWorld("world"));
    }

    /** One tick: runs the due tasks and records when it happened. */
    public void tick() {
        scheduler.mainThreadHeartbeat();
        long now = System.nanoTime();
        synchronized (tickTimes) {
            tickTimes.addLast(now);
            while (now - tickTimes.peekFirst() > WINDOWS[2]) {
                tickTimes.removeFirst();
            }
        }
    }

    /** The ticks a second over the last 1, 5 and 15 minutes, as measured; 20 before two ticks. */
    @Override
    public double[] getTPS() {
        double[] tps = new double[WINDOWS.length];
        synchronized (tickTimes) {
            long last = tickTimes.isEmpty() ? 0 : tickTimes.peekLast();
            for (int i = 0; i < WINDOWS.length; i++) {
                int count = 0;
                long first = last;
                for (long time : tickTimes) {
                    if (last - time <= WINDOWS[i]) {
                        count++;
                        first = Math.min(first, time);
                    }
                }
                tps[i] = count < 2 || last == first ? 20 : (count - 1) * 1e9 / (last - first);
            }
        }
        return tps;
    }

    public CraftPlayer addPlayer(String name) {
        return new CraftPlayer(name, getWorld("world"));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, unlike CraftBukkit, which throws IllegalArgumentException for a
        // size that is not a multiple of 9.
        return new Inventory(owner, size, title);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
