/* Part of the stand-in for the Paper 1.16.5 server: opens a window on the client, with its title. */
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutOpenWindow implements Packet<PlayerConnection> {

    final int windowId;
    final Containers<?> type;
    final IChatBaseComponent title;

    public PacketPlayOutOpenWindow(int windowId, Containers<?> type, IChatBaseComponent title) {
        this.windowId = windowId;
        this.type = type;
        this.title = title;
    }
}
