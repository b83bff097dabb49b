// Stand-in for Minecraft's Packet (not the real class): only the members this mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
