/*
 * Reads and writes the texture of player-head blocks by reaching the server's internal world,
 * block-position and skull tile-entity classes through reflection. A static block resolves those
 * constructors and methods once. On 1.14–1.16 servers that block skips one getter. setFromBase64
 * installs a profile carrying the texture on the skull tile entity. getTexture reads the profile
 * back and returns its property named FakeGameProfile.PROPERTY_KEY.
 */
package pdx.mantlecore.block;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.bukkit.Material;
import org.bukkit.block.Block;

import pdx.mantlecore.mojang.FakeGameProfile;
import pdx.mantlecore.reflection.ReflectionUtil;

/**
 * Handles actions to a Skull Block
 *
 */
public final class SkullBlock {

    /**
     * Filled by the static block. A handle stays null if a lookup before it threw.
     */
    private static Constructor<?> newPosition;
    private static Method handle;
    private static Method getTileEntity;
    private static Method setGameProfile;
    private static Method tileentity;
    private static Method gameprofile;
    private static Method getgameprofile;
    private static Method property;
    private static Method insert_property;
    private static Method map_list;

    private static Method get_name;
    private static Method get_value;
    private static Method getOwner;

    private static Constructor<?> position;
    private static Constructor<?> profile_constructor;
    private static Constructor<?> property_constructor;

    private static Class<?> profile_class;
    private static Class<?> property_class;
    private static Class<?> map_class;

    static {
        try {
            handle = ReflectionUtil.getOBCClass("CraftWorld").getMethod("getHandle");

            Class<?> blockPosition = ReflectionUtil.getNMSClass("BlockPosition");
            newPosition = ReflectionUtil.getConstructor(blockPosition, int.class, int.class, int.class);
            getTileEntity = ReflectionUtil.getNMSClass("WorldServer").getMethod("getTileEntity", blockPosition);

            profile_class = Class.forName("com.mojang.authlib.GameProfile");
            property_class = Class.forName("com.mojang.authlib.properties.Property");
            map_class = Class.forName("com.mojang.authlib.properties.PropertyMap");
            setGameProfile = ReflectionUtil.getNMSClass("TileEntitySkull").getMethod("setGameProfile", profile_class);
            profile_constructor = ReflectionUtil.getConstructor(profile_class, UUID.class, String.class);
            property = ReflectionUtil.getMethod(profile_class, "getProperties");
            property_constructor = ReflectionUtil.getConstructor(property_class, String.class, String.class);
            insert_property = ReflectionUtil.getMethod(map_class, "put", String.class, property_class);
            map_list = ReflectionUtil.getMethod(map_class, "get", String.class);
            gameprofile = ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "TileEntitySkull").getMethod("setGameProfile", profile_class);
            // Not looked up on 1.14–1.16, so getgameprofile stays null there and getTexture reads
            // the gameProfile field instead.
            if (!ReflectionUtil.isVersion("v1_14_", "v1_15_", "v1_16_"))
                getgameprofile = ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "TileEntitySkull").getMethod("getGameProfile");

            getOwner = ReflectionUtil.getMethod(profile_class, "getName");
            get_name = ReflectionUtil.getMethod(property_class, "getName");
            get_value = ReflectionUtil.getMethod(property_class, "getValue");

            position = ReflectionUtil.getConstructor(ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "BlockPosition"), int.class, int.class, int.class);
            tileentity = ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "WorldServer").getMethod("getTileEntity", ReflectionUtil.getClass(ReflectionUtil.PackageName.NMS, "BlockPosition"));
        } catch (NoSuchMethodException | SecurityException | ClassNotFoundException e) {
            // Handles assigned before the failure keep their values and the rest stay null, so
            // later calls fail.
            System.err.println("Perhaps you forgot to shade plugin's \"reflection\" package?");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a custom Skull texture based on a texture encoded as a Base64 string.
     *
     * @param block Skull
     * @param data  Texture
     */
    public static void setFromBase64(@Nonnull Block block, @Nonnull String data) {
        // Builds a name-based UUID from the texture's bytes in the platform default charset. The
        // same texture string therefore maps to the same UUID.
        setFromBase64(block, UUID.nameUUIDFromBytes(data.getBytes()), data);
    }

    /**
     * Sets a custom Skull texture based on a texture encoded as a Base64 string.
     *
     * @param block Skull
     * @param uuid  UUID
     * @param data  Texture
     */
    public static void setFromBase64(@Nonnull Block block, @Nonnull UUID uuid, @Nonnull String data) {
        // Only standing and wall player heads are accepted. Any other type throws before
        // reflection runs.
        if (!block.getType().equals(Material.PLAYER_HEAD) && !block.getType().equals(Material.PLAYER_WALL_HEAD))
            throw new IllegalArgumentException("Block is not a Skull");

        try {
            Object profile = new FakeGameProfile(uuid, data);

            // Unwraps the Bukkit world to its internal handle, then uses a position built from the
            // block's coordinates to find the skull's tile entity.
            Object world = handle.invoke(block.getWorld());
            Object position = newPosition.newInstance(block.getX(), block.getY(), block.getZ());
            Object tileEntity = getTileEntity.invoke(world, position);

            // Without a tile entity, nothing changes and no error is reported.
            if (tileEntity != null) {
                setGameProfile.invoke(tileEntity, profile);
                block.getState().update(true);
            }
        } catch (
                InstantiationException
                        | IllegalAccessException
                        | InvocationTargetException e) {
            // Only invocation errors are caught. A NullPointerException from an unresolved handle
            // still propagates.
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when there is no tile entity, profile or matching property. Unlike setFromBase64,
     * it skips the block-type check and lets reflection errors propagate.
     */
    public static String getTexture(Block block) throws Exception {
        Object world = ReflectionUtil.getHandle(ReflectionUtil.CraftObject.WORLD, block.getWorld());
        Object tile = getTileEntity.invoke(world, newPosition.newInstance(block.getX(), block.getY(), block.getZ()));
        if (tile == null)
            return "";
        Object profile = null;
        if (ReflectionUtil.isVersion("v1_14_", "v1_15_", "v1_16_")) {
            profile = ReflectionUtil.getFieldValue(tile, "gameProfile");
        } else {
            profile = getgameprofile.invoke(tile);
        }
        if (profile != null) {
            // The property map can hold several entries under the key. The loop returns the value
            // of the first one whose name equals the key.
            Collection<?> collection = (Collection<?>) map_list.invoke(property.invoke(profile), FakeGameProfile.PROPERTY_KEY);
            for (Object p : collection) {
                if (get_name.invoke(p).equals(FakeGameProfile.PROPERTY_KEY))
                    return (String) get_value.invoke(p);

            }
        }
        return "";
    }
}
