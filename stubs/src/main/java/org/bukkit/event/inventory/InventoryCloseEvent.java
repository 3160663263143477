/* Part of the stand-in for the Paper 1.16.5 server, with Paper's close reason. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

    public enum Reason {
        UNKNOWN, OPEN_NEW, PLAYER, DISCONNECT, PLUGIN
    }

    private final Reason reason;

    public InventoryCloseEvent(InventoryView view, Reason reason) {
        super(view);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
