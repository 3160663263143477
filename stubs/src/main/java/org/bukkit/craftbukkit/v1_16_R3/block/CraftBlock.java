/* Part of the stand-in for the Paper 1.16.5 server: a block of a world. */
package org.bukkit.craftbukkit.v1_16_R3.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

import net.minecraft.server.v1_16_R3.BlockPosition;

public class CraftBlock implements Block {

    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.getHandle().getType(new BlockPosition(x, y, z));
    }

    @Override
    public void setType(Material type) {
        world.getHandle().setType(new BlockPosition(x, y, z), type);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public BlockState getState() {
        // This is always a plain BlockState, unlike CraftBukkit, which gives a snapshot of the
        // block's own kind, such as a Chest for a chest.
        return new BlockState(this);
    }
}
