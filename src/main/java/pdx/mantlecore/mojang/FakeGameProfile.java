/*
 * A game profile that carries the given texture string under the textures property and can write
 * itself into a SkullMeta's private profile field through ReflectionUtil. Reflection failures from
 * inject are passed on to the caller.
 */
package pdx.mantlecore.mojang;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import javax.annotation.Nonnull;

import org.bukkit.inventory.meta.SkullMeta;

import pdx.mantlecore.reflection.ReflectionUtil;

/**
 * Fake game profile between Spigot and Mojang.
 *
 */
public final class FakeGameProfile extends GameProfile {
    public static final String PROPERTY_KEY = "textures";

    /**
     * Must be base64 textures
     *
     * @param uuid    The mojang UUID
     * @param texture The base 64 texture.
     */
    public FakeGameProfile(@Nonnull UUID uuid, @Nonnull String texture) {
        super(uuid, "PDX-MantleCore");
        this.getProperties().put(PROPERTY_KEY, new Property(PROPERTY_KEY, texture));
    }

    public void inject(@Nonnull SkullMeta meta) throws NoSuchFieldException, IllegalAccessException {
        ReflectionUtil.setFieldValue(meta, "profile", this);
        // setOwningPlayer is called with the meta's own current owner, and the field is written
        // again afterwards, so this profile is what the field holds once that call has run.
        meta.setOwningPlayer(meta.getOwningPlayer());
        ReflectionUtil.setFieldValue(meta, "profile", this);
    }
}
