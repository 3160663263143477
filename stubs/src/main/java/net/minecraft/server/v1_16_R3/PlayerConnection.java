/* Part of the stand-in for the Paper 1.16.5 server: the connection to a player's client, which keeps the window title the client shows. */
package net.minecraft.server.v1_16_R3;

public class PlayerConnection {

    private volatile String windowTitle;

    public void sendPacket(Packet<?> packet) {
        if (packet instanceof PacketPlayOutOpenWindow) {
            windowTitle = ((PacketPlayOutOpenWindow) packet).title.getString();
        }
    }

    /** The client closed its window. */
    public void closeWindow() {
        windowTitle = null;
    }

    /** The title of the window the client shows, null where none is open. */
    public String getWindowTitle() {
        return windowTitle;
    }
}
