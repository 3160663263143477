/* Part of the stand-in for the Paper 1.16.5 server: the 36 storage slots of a player. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {

    public PlayerInventory(HumanEntity owner) {
        super(owner instanceof InventoryHolder ? (InventoryHolder) owner : null, 36, "Inventory");
    }
}
