/* Part of the stand-in for the Paper 1.16.5 server: the tile entity of a player head. */
package net.minecraft.server.v1_16_R3;

import com.mojang.authlib.GameProfile;

public class TileEntitySkull extends TileEntity {

    private GameProfile gameProfile;

    public void setGameProfile(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }
}
