/* Part of the stand-in for the Paper 1.16.5 server. */
package net.minecraft.server.v1_16_R3;

public interface NBTBase {
}
