/* Part of the stand-in for the Paper 1.16.5 server: the window a player has open. */
package net.minecraft.server.v1_16_R3;

public class Container {

    public final int windowId;
    private final Containers<?> type;

    public Container(int windowId, Containers<?> type) {
        this.windowId = windowId;
        this.type = type;
    }

    public Containers<?> getType() {
        return type;
    }
}
