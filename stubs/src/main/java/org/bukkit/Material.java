/* Part of the stand-in for the Paper 1.16.5 server: the materials the project and its runs use. */
package org.bukkit;

/**
 * Only these constants exist, unlike Bukkit's Material, so valueOf throws for any other name.
 */
public enum Material {
    AIR(0), STONE, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER, DIAMOND_SWORD(1), PLAYER_HEAD, PLAYER_WALL_HEAD,
    WHITE_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE, MAGENTA_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE,
    YELLOW_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, PINK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE,
    LIGHT_GRAY_STAINED_GLASS_PANE, CYAN_STAINED_GLASS_PANE, PURPLE_STAINED_GLASS_PANE, BLUE_STAINED_GLASS_PANE,
    BROWN_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE;

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }
}
