/* Part of the stand-in for the Paper 1.16.5 server: an inventory that holds live stacks; a stack whose amount reached 0 leaves its slot empty. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.HumanEntity;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /** The title a window of this inventory opens with. */
    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public synchronized ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() <= 0) {
            items[slot] = null;
        }
        return items[slot];
    }

    /** Stores a copy, as a server does. */
    public synchronized void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item.clone();
    }

    /** The live stacks, by slot. */
    public synchronized ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int slot = 0; slot < items.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    /** Adds onto similar stacks first, then into empty slots; returns what did not fit, by argument index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            int amount = toAdd[i].getAmount();
            for (int pass = 0; pass < 2 && amount > 0; pass++) {
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    ItemStack stack = getItem(slot);
                    if (pass == 0 && stack != null && stack.isSimilar(toAdd[i])) {
                        int moved = Math.min(amount, stack.getMaxStackSize() - stack.getAmount());
                        stack.setAmount(stack.getAmount() + Math.max(0, moved));
                        amount -= Math.max(0, moved);
                    } else if (pass == 1 && stack == null) {
                        ItemStack put = toAdd[i].clone();
                        put.setAmount(Math.min(amount, put.getMaxStackSize()));
                        items[slot] = put;
                        amount -= put.getAmount();
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = toAdd[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
