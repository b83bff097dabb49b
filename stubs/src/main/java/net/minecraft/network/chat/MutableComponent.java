// Stand-in for Minecraft's MutableComponent (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public class MutableComponent {
}
