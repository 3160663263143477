/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Not ConfigurationSerializable here, unlike Bukkit's ItemMeta.
 */
public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    boolean hasCustomModelData();

    int getCustomModelData();

    Map<Enchantment, Integer> getEnchants();

    ItemMeta clone();
}
