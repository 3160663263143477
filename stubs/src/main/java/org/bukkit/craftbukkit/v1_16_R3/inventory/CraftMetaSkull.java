/* Part of the stand-in for the Paper 1.16.5 server: the meta of a player head, its owner kept in the private field profile. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

    private static final long serialVersionUID = 1L;

    private transient GameProfile profile;

    @Override
    public OfflinePlayer getOwningPlayer() {
        if (profile == null || profile.getId() == null) {
            return null;
        }
        final GameProfile owner = profile;
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return owner.getId();
            }

            @Override
            public String getName() {
                return owner.getName();
            }
        };
    }

    /** A new profile of the owner's id and name only, as the server makes it. */
    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        profile = owner == null ? null : new GameProfile(owner.getUniqueId(), owner.getName());
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(profile, ((CraftMetaSkull) o).profile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), profile);
    }
}
