/* Part of the stand-in for the Paper 1.16.5 server: a leather armour colour. */
package org.bukkit;

public final class Color {
}
