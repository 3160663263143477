/*
 * Hands the server's inventory events to the Menu that holds the inventory; a click goes to the
 * holder of the clicked inventory, so a click in the player's own inventory reaches no menu slot.
 */
package pdx.mantlecore.menu;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class MenuListener implements Listener {

    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        if (e.getInventory().getHolder() instanceof Menu) {
            ((Menu) e.getInventory().getHolder()).onOpen(e);
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Inventory clicked = e.getClickedInventory();
        if (clicked != null && clicked.getHolder() instanceof Menu) {
            ((Menu) clicked.getHolder()).onClick(e);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (e.getInventory().getHolder() instanceof Menu) {
            ((Menu) e.getInventory().getHolder()).onCloseMenu(e);
        }
    }

}
