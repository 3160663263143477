/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    String getName();

    Block getBlockAt(int x, int y, int z);
}
