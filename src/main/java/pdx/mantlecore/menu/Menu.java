/*
 * Wraps a Bukkit inventory, created with the menu itself as holder, together with a parallel array
 * of MenuElement objects indexed by slot. setItem writes both the displayed item and its element,
 * and click and close events passed in by callers are routed to the element in the clicked slot or
 * to every element. Opening, closing and title changes are handed to TaskQueue or InventoryUpdate
 * with the plugin instance rather than done inline. A menu that is not self-closable reopens
 * itself when the player closes it.
 */
package pdx.mantlecore.menu;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import pdx.mantlecore.PDXMantleCore;
import pdx.mantlecore.task.TaskQueue;

/**
 * A menu that contains elements and able to be opened.
 *
 */
public class Menu implements InventoryHolder {

    /**
     * Created with this menu as its holder, so code that only has the inventory can cast
     * getHolder() back to Menu, as MenuButton does.
     */
    private final Inventory inventory;

    /**
     * Same length as the inventory; index i holds the element shown in slot i, or null for an
     * empty slot.
     */
    private MenuElement[] elements;

    /**
     * The openInventory call is passed to TaskQueue.runSync instead of being made immediately.
     */
    public static void open(Player player, Menu menu) {

        TaskQueue.runSync(PDXMantleCore.getInstance(), () -> {
            player.openInventory(menu.getInventory());
        });
    }

    /**
     * When false, a close caused by the player is undone in onCloseMenu.
     */
    private boolean selfClosable = true;


    public Menu(int size, String title) {
        inventory = Bukkit.createInventory(this, size, title);
        this.elements = new MenuElement[size];
    }

    public void setSelfClosable(boolean selfClosable) {
        this.selfClosable = selfClosable;
    }

    public boolean isSelfClosable() {
        return selfClosable;
    }

    public void setItem(final int slot, final MenuElement item) {
        if (slot >= this.getInventory().getSize()) {
            throw new IndexOutOfBoundsException("The index " + slot + " is out of inventory size range !");
        }
        // The item is read from the element once, here; when an element's item changes, setItem
        // must be called again to refresh the slot, which MenuButton does after each click.
        this.getInventory().setItem(slot, item.getItem());
        this.elements[slot] = item;
    }


    public final void onClick(final InventoryClickEvent e) {
        // e.getSlot() is used directly as an index into elements, so it has to fall within this
        // menu's size.
        MenuElement element = elements[e.getSlot()];
        if (element != null) {
            element.onClick(e);
        }
    }

    public final void onCloseMenu(InventoryCloseEvent e) {

        // Display cancellation

        if (!isSelfClosable()) {
            // Only a close the player caused is undone; other reasons fall through, so code can
            // still close the menu. The early return skips the element callbacks and onClose, so a
            // RunnableMenu keeps its timer running.
            if (e.getReason() == InventoryCloseEvent.Reason.PLAYER) {
                Player player = (Player) e.getPlayer();
                open(player, this);
                return;
            }
        }

        // Execute item elements
        for (MenuElement element : elements) {
            if (element != null) {
                element.onClose(e);
            }
        }

        // Execute the generic callback

        this.onClose(e);

    }


    /**
     * Hook for subclasses, called last in onCloseMenu after every element's onClose.
     */
    public void onClose(InventoryCloseEvent e) {
    }

    public void onOpen(InventoryOpenEvent e) {
    }

    public void forceClose(Player closer) {
        // Does nothing if closer is not currently viewing this inventory.
        if (getInventory().getViewers().contains(closer)) {
            TaskQueue.runSync(PDXMantleCore.getInstance(), () -> closer.closeInventory());
        }

    }

    public void open(Player player) {
        open(player, this);
    }

    public void forceCloseAll() {
        // One deferred close is queued per viewer present at call time.
        for (HumanEntity viewer : getInventory().getViewers()) {
            TaskQueue.runSync(PDXMantleCore.getInstance(), viewer::closeInventory);
        }
    }

    /**
     * @return The inventory used in the menu
     */
    @Override
    public Inventory getInventory() {
        return inventory;
    }


    private void updateTitle(Player viewer, String newTitle) {
        InventoryUpdate.updateInventory(PDXMantleCore.getInstance(), viewer, newTitle);
    }

    /**
     * Updates the title for a short duration
     * @param newTitle The new title for a short duration.
     * @param ticks Duration of the temporary title change
     */
    public void updateTitle(String newTitle, int ticks) {

        // Every viewer is cast to Player, so a viewer that is not a Player would throw
        // ClassCastException here.
        for (Player viewer  : getInventory().getViewers().stream().map(Player.class::cast).collect(Collectors.toList())) {

            // Each viewer's current title is captured before the change, so each one is restored
            // separately.
            String oldTitle = viewer.getOpenInventory().getTitle();

            updateTitle(viewer, newTitle);

            // Each viewer gets its own TaskQueue, whose thenRun step, given ticks, writes that
            // viewer's oldTitle back.
            TaskQueue queue = new TaskQueue();
            queue.thenRun(ticks, () -> updateTitle(viewer, oldTitle));
            queue.execute(PDXMantleCore.getInstance());

        }

    }

    /**
     * Updates the title  of the menu
     *
     * @param newTitle The new title of the inventory
     */
    public void updateTitle(String newTitle) {
        // Unlike the two-argument version, no old title is kept, so the change is not reverted.
        getInventory().getViewers().forEach(humanEntity -> InventoryUpdate.updateInventory(PDXMantleCore.getInstance(), (Player) humanEntity, newTitle));
    }

}
