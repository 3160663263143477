/* Part of the stand-in for the Paper 1.16.5 server: a snapshot of a block's type, written back by update. */
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {

    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public boolean update(boolean force) {
        if (!force && block.getType() != type) {
            return false;
        }
        block.setType(type);
        return true;
    }
}
