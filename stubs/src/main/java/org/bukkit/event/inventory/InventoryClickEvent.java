/* Part of the stand-in for the Paper 1.16.5 server: a click on a raw slot of a window (upper inventory first, then the player's). */
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public Inventory getClickedInventory() {
        int top = getView().getTopInventory().getSize();
        if (rawSlot < 0 || rawSlot >= top + getView().getBottomInventory().getSize()) {
            return null;
        }
        return rawSlot < top ? getView().getTopInventory() : getView().getBottomInventory();
    }

    /** The slot in the clicked inventory. */
    public int getSlot() {
        int top = getView().getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
