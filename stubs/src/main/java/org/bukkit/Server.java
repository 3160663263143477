/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares far fewer methods than the Server interface of Bukkit.
 */
public interface Server {

    Logger getLogger();

    ConsoleCommandSender getConsoleSender();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    World getWorld(String name);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    double[] getTPS();
}
