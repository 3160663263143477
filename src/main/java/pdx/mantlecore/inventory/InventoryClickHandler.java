package pdx.mantlecore.inventory;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/**
 * Cancels every click in a window of the given title, so nothing is taken out of it.
 */
public class InventoryClickHandler implements Listener {

	private final String title;

	public InventoryClickHandler(Plugin plugin, String title) {
		this.title = title;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (e.getView().getTitle().equals(title)) {
			e.setCancelled(true);
		}
	}

}
