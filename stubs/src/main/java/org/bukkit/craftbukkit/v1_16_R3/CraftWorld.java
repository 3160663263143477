/* Part of the stand-in for the Paper 1.16.5 server: a world, its blocks held by its handle. */
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;

import net.minecraft.server.v1_16_R3.WorldServer;

public class CraftWorld implements World {

    private final String name;
    private final WorldServer handle = new WorldServer();

    public CraftWorld(String name) {
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }
}
