/*
 * Cycles through an ordered list of DataPerform entries, each pairing a value with the item shown
 * while that value is selected. A click advances the index with wrap-around, fires the new entry's
 * onSelected, then writes the button back into its slot so the menu shows the new item. select
 * sets the index from a value or a predicate without firing onSelected or redrawing the slot.
 */
package pdx.mantlecore.menu.elements;

import java.util.LinkedList;
import java.util.function.Predicate;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import pdx.mantlecore.java.IntRange;
import pdx.mantlecore.menu.Menu;
import pdx.mantlecore.menu.MenuElement;

/**
 * <p>
 * A value changeable button from a list of {@link DataPerform}
 * </p>
 *
 * @param <T> The type of data that the button will change. can be anything like {@code List<String>} for whitelist, and
 *            {@code List<Player>} etc.
 * @see DataPerform
 */
public class MenuButton<T> implements MenuElement {

    /**
     * Live list, also returned by getSelectionModel; it must hold at least one entry before the
     * button is shown, since getItem and onClick read the entry at currentDataIndex.
     */
    private LinkedList<DataPerform<T>> data = new LinkedList<>();
    private int currentDataIndex = 0;

    public MenuButton() {
    }

    /**
     * Append a new item to display while the corresponding data is selected.
     *
     * @param item The item to append and to bind to the data.
     * @param data The data bound to that item.
     * @return this
     */
    public MenuButton<T> appendData(ItemStack item, DataPerform<T> data) {
        // Here data is the parameter, which shadows the field; the item is stored on the entry
        // itself.
        data.setItem(item);
        this.data.add(data);
        return this;
    }

    public int getCurrentDataIndex() {
        return currentDataIndex;
    }

    public LinkedList<DataPerform<T>> getSelectionModel() {
        return data;
    }

    /**
     * Wraps to 0 after the last entry: with 3 entries, index 2 becomes 0.
     */
    public void next() {
        currentDataIndex++;
        if (currentDataIndex >= getSelectionModel().size()) {
            currentDataIndex = 0;
        }
    }

    /**
     * Set the index of the data model.
     *
     * @param condition The test to know is a data is correct.
     */
    public void select(Predicate<T> condition) {
        if (getSelectionModel().isEmpty()) {
            return;
        }

        // The first matching entry wins, and if none matches, the index is left unchanged. For
        // values [a, b, a] and a predicate matching a, the index becomes 0.
        for (int i : IntRange.of(0, getSelectionModel().size()-1)) {
            DataPerform<T> d = getSelectionModel().get(i);
            if (condition.test(d.getData())) {
                this.currentDataIndex = i;
                break;
            }
        }
    }

    public void select(T data) {
        this.select(new Predicate<T>() {
            @Override
            public boolean test(T t) {
                return t.equals(data);
            }
        });
    }

    @Override
    public final void onClick(InventoryClickEvent e) {
        // Cancelled so the click does not move the displayed item out of the menu.
        e.setCancelled(true);
        // Relies on the clicked inventory's holder being a Menu, which holds for inventories
        // created by Menu.
        final Menu menu = (Menu) e.getClickedInventory().getHolder();
        next();
        // Because next() runs first, the first click on a new button selects entry 1, not entry 0.
        DataPerform<T> currentData = getSelectionModel().get(currentDataIndex);
        currentData.onSelected(e);
        // Re-setting the slot calls getItem again, so the displayed item follows the new index.
        menu.setItem(e.getSlot(), this);
    }

    /**
     * <p>The action to perform when the real data</p>
     *
     * @param <T> A pair between a {@link T} and a {@link ItemStack} to indicate the current status when selected.
     */
    public static class DataPerform<T> {

        private T data;

        private ItemStack item;

        public DataPerform(T data) {
            this.data = data;
        }

        public ItemStack getItem() {
            return item;
        }

        public void setItem(ItemStack item) {
            this.item = item;
        }

        public T getData() {
            return data;
        }

        /**
         * Hook called by MenuButton.onClick after this entry becomes selected; it does nothing by
         * default.
         */
        public void onSelected(InventoryClickEvent event) {
        }

    }

    @Override
    public ItemStack getItem() {
        return getSelectionModel().get(currentDataIndex).getItem();
    }


}
