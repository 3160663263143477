/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

    Color getColor();
}
