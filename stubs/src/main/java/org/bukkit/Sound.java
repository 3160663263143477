/* Part of the stand-in for the Paper 1.16.5 server. */
package org.bukkit;

public enum Sound {
    BLOCK_DISPENSER_FAIL, ENTITY_PLAYER_LEVELUP
}
