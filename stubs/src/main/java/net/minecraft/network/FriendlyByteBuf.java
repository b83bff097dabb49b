// Stand-in for Minecraft's FriendlyByteBuf (not the real class): only the members this mod calls.
package net.minecraft.network;

public class FriendlyByteBuf {
}
