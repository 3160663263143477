/*
 * Wraps a Bukkit Inventory to count, remove or clear stacks that match a template item under
 * ItemCheckFactory's default checks (type, display name, lore, amount); null slots never match.
 */
package pdx.mantlecore.inventory;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pdx.mantlecore.item.ItemCheckFactory;

public final class PlayerInventory {
	
	private Inventory inventory;
	
	public static PlayerInventory of(Player p) {
		return new PlayerInventory(p.getInventory());
	}
	
	public static PlayerInventory of(Inventory inventory) {
		return new PlayerInventory(inventory);
	}
	
	public PlayerInventory(Inventory inventory) {
		this.inventory = inventory;
	}
	
	public Inventory getInventory() {
		return inventory;
	}
	
	public ItemStack[] getContents() {
		return getInventory().getContents();
	}
	
	/**
	 * Only stacks holding at least the template's amount match, since the default amount check
	 * passes when the slot's amount is >= the template's; those amounts are summed.
	 */
	public boolean containsAtLeast(ItemStack itemStack, int amount) {
		int a = 0;
		for(ItemStack i : Arrays.asList(getContents()).stream().filter(item -> ItemCheckFactory.of(itemStack).compare(item)).collect(Collectors.toList())) {
			a += i.getAmount();
		}
		return a >= amount;
	}
	
	public void removeItem(ItemStack itemStack , int amount) {
		// Removes from matching stacks in slot order, e.g. amount 5 over stacks of 3 and 4 leaves
		// 0 and 2; a zero or negative amount removes nothing.
		int a = amount;
		for(ItemStack i : Arrays.asList(getContents()).stream().filter(item -> ItemCheckFactory.of(itemStack).compare(item)).collect(Collectors.toList())) {
			int removed = Math.min(Math.max(0, a), i.getAmount());
			i.setAmount(i.getAmount() - removed);
			a -= removed;
			if(a <= 0)
				break;
		}
	}
	
	public void removeItem(ItemStack itemStack) {
		removeItem(itemStack, 1);
	}
	
	public void removeAllItem(ItemStack itemStack) {
		for(ItemStack i : Arrays.asList(getContents()).stream().filter(item -> ItemCheckFactory.of(itemStack).compare(item)).collect(Collectors.toList())) {
			i.setAmount(0);
		}
	}
}
