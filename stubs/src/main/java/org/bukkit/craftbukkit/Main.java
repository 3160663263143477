/* Part of the stand-in for the Paper 1.16.5 server: starts as a server does, with the jars of plugins/, 20 ticks a second, until "stop". */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class Main {

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        server.getLogger().info("Starting the Paper 1.16.5 stand-in");
        List<URL> jars = new ArrayList<>();
        File[] files = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File file : files == null ? new File[0] : files) {
            jars.add(file.toURI().toURL());
        }
        // All jars share one class loader, unlike Bukkit, which gives each plug-in its own.
        server.getPluginManager().loadPlugins(new URLClassLoader(jars.toArray(new URL[0]), Main.class.getClassLoader()));
        server.getPluginManager().enablePlugins();
        Thread ticker = new Thread(() -> {
            while (true) {
                long start = System.nanoTime();
                server.tick();
                try {
                    Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
        server.getLogger().info("Done! For help, type \"stop\"");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Only stop is understood here, and any other line runs no command, unlike on a real
        // server.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.getLogger().info("Unknown command. Type \"stop\" to stop the server.");
        }
        server.getLogger().info("Stopping server");
        ticker.interrupt();
        ticker.join();
        server.getPluginManager().disablePlugins();
        System.exit(0);
    }
}
