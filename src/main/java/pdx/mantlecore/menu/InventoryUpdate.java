/*
 * Changes the title of the window a player has open without reopening it: the player's
 * connection is sent a new open-window packet with the same window id and type.
 */
package pdx.mantlecore.menu;

import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import pdx.mantlecore.reflection.ReflectionUtil;

public final class InventoryUpdate {

    public static void updateInventory(Plugin plugin, Player player, String title) {
        try {
            // The server's own player object, reached through CraftPlayer under the running
            // version package.
            Object handle = ReflectionUtil.getHandle(ReflectionUtil.CraftObject.PLAYER, player);
            Object container = ReflectionUtil.getFieldValue(handle, "activeContainer");
            Object windowId = ReflectionUtil.getFieldValue(container, "windowId");
            // The window id and the container type both come from the open container, so the
            // packet replaces that window instead of opening another.
            Object type = container.getClass().getMethod("getType").invoke(container);
            // Wraps the title as a chat component with no format arguments.
            Object chat = ReflectionUtil.getConstructor(ReflectionUtil.getNMSClass("ChatMessage"), String.class, Object[].class).newInstance(title, new Object[0]);
            Object packet = ReflectionUtil.getConstructor(ReflectionUtil.getNMSClass("PacketPlayOutOpenWindow"), int.class,
                    ReflectionUtil.getNMSClass("Containers"), ReflectionUtil.getNMSClass("IChatBaseComponent")).newInstance(windowId, type, chat);
            Object connection = ReflectionUtil.getFieldValue(handle, "playerConnection");
            // getMethod returns null when no sendPacket accepts a Packet, and invoke then throws
            // NullPointerException, which is caught below like any failed lookup.
            ReflectionUtil.getMethod(connection.getClass(), "sendPacket", ReflectionUtil.getNMSClass("Packet")).invoke(connection, packet);
        } catch (Exception e) {
            // If any step fails, the old title stays and the failure is only logged.
            plugin.getLogger().log(Level.SEVERE, "Cannot update the title for " + player.getName(), e);
        }
    }

}
