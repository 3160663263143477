/* Part of the stand-in for the Paper 1.16.5 server: a window type. */
package net.minecraft.server.v1_16_R3;

public class Containers<T extends Container> {
}
