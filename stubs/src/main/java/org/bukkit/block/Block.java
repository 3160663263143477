/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    Material getType();

    void setType(Material type);

    World getWorld();

    int getX();

    int getY();

    int getZ();

    BlockState getState();
}
