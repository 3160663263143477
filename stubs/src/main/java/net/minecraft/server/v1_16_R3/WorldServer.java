/* Part of the stand-in for the Paper 1.16.5 server: a world's blocks and tile entities. */
package net.minecraft.server.v1_16_R3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;

public class WorldServer {

    private final Map<BlockPosition, Material> types = new ConcurrentHashMap<>();
    private final Map<BlockPosition, TileEntity> tileEntities = new ConcurrentHashMap<>();

    public Material getType(BlockPosition position) {
        return types.getOrDefault(position, Material.AIR);
    }

    /** A player head gets a skull tile entity; a block keeps its tile entity while its type stays. */
    public void setType(BlockPosition position, Material type) {
        if (getType(position) == type) {
            return;
        }
        types.put(position, type);
        tileEntities.remove(position);
        if (type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD) {
            tileEntities.put(position, new TileEntitySkull());
        }
    }

    public TileEntity getTileEntity(BlockPosition position) {
        return tileEntities.get(position);
    }
}
