/* Part of the stand-in for the Paper 1.16.5 server: the server's side of a player. */
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {

    public static final Containers<Container> PLAYER_INVENTORY = new Containers<>();

    public Container activeContainer = new Container(0, PLAYER_INVENTORY);
    public PlayerConnection playerConnection = new PlayerConnection();
}
