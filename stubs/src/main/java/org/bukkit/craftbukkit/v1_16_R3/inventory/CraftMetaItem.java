/* Part of the stand-in for the Paper 1.16.5 server: the meta of an item (every meta is Damageable, as on 1.16). */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;

public class CraftMetaItem implements Damageable, Serializable {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private int damage;

    public static CraftMetaItem forType(Material type) {
        // Only heads get their own meta class here, and every other material gets the plain one,
        // unlike CraftBukkit, which also has leather armour, book and potion metas.
        return type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        // Without custom model data, unboxing throws NullPointerException here, unlike Bukkit,
        // which throws IllegalStateException.
        return customModelData;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchantments);
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = getLore();
            copy.enchantments = getEnchants();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem other = (CraftMetaItem) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(getLore(), other.getLore()) && Objects.equals(customModelData, other.customModelData)
                && enchantments.equals(other.enchantments) && damage == other.damage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, damage);
    }
}
