/* Part of the stand-in for the Paper 1.16.5 server: a player who opens, closes and clicks windows, and keeps what it was shown. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import net.minecraft.server.v1_16_R3.ChatMessage;
import net.minecraft.server.v1_16_R3.Container;
import net.minecraft.server.v1_16_R3.Containers;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PacketPlayOutOpenWindow;

public class CraftPlayer implements Player {

    private final String name;
    private final UUID uuid;
    private final World world;
    private final EntityPlayer handle = new EntityPlayer();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> titles = new CopyOnWriteArrayList<>();
    private final List<Sound> sounds = new CopyOnWriteArrayList<>();
    private InventoryView view;
    private ItemStack cursor;
    private int windowIds;

    public CraftPlayer(String name, World world) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.world = world;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public synchronized InventoryView openInventory(Inventory top) {
        if (view != null) {
            close(InventoryCloseEvent.Reason.OPEN_NEW);
        }
        view = new InventoryView(top, inventory, this);
        top.getViewers().add(this);
        windowIds = windowIds % 100 + 1;
        handle.activeContainer = new Container(windowIds, new Containers<>());
        handle.playerConnection.sendPacket(new PacketPlayOutOpenWindow(windowIds, handle.activeContainer.getType(), new ChatMessage(top.getTitle())));
        // The event comes after the window is sent and cannot be cancelled, unlike Bukkit, where a
        // cancelled InventoryOpenEvent keeps the window shut.
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(view));
        return view;
    }

    /** Closed by a plug-in. */
    @Override
    public void closeInventory() {
        close(InventoryCloseEvent.Reason.PLUGIN);
    }

    /** The player closes the window. */
    public void closeWindow() {
        close(InventoryCloseEvent.Reason.PLAYER);
    }

    private synchronized void close(InventoryCloseEvent.Reason reason) {
        InventoryView closing = view;
        if (closing == null) {
            return;
        }
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing, reason));
        closing.getTopInventory().getViewers().remove(this);
        if (view == closing) {
            view = null;
            handle.activeContainer = new Container(0, EntityPlayer.PLAYER_INVENTORY);
            handle.playerConnection.closeWindow();
        }
    }

    /** The player clicks a raw slot of the open window; unless the click is cancelled, the stack there goes to the cursor. */
    public synchronized InventoryClickEvent click(int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        Bukkit.getPluginManager().callEvent(event);
        Inventory clicked = event.getClickedInventory();
        if (!event.isCancelled() && clicked != null && cursor == null) {
            cursor = clicked.getItem(event.getSlot());
            clicked.setItem(event.getSlot(), null);
        }
        return event;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public synchronized InventoryView getOpenInventory() {
        // This is null when no window is open, unlike Bukkit, which then returns the player's own
        // crafting view.
        return view;
    }

    /** The title of the window the player's client shows, null where none is open. */
    public String getWindowTitle() {
        return handle.playerConnection.getWindowTitle();
    }

    @Override
    public Location getLocation() {
        // This is always 0, 64, 0 in the player's world, unlike a server, where it follows the
        // player.
        return new Location(world, 0, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        return new Location(world, 0, 65.62, 0);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound is recorded, and location, volume and pitch are ignored, unlike a server,
        // which plays it to the client.
        sounds.add(sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        titles.add(title + "\n" + subtitle);
    }

    /** The titles shown, each as its title and subtitle on two lines. */
    public List<String> getTitles() {
        return titles;
    }
}
