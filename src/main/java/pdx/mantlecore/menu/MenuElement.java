/*
 * Contract for a menu slot: it supplies the displayed item and may react to clicks and closes.
 */
package pdx.mantlecore.menu;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public interface MenuElement {

    default void onClick(InventoryClickEvent e){}
    default void onClose(InventoryCloseEvent e){}
    ItemStack getItem();

}
