// Stand-in for Minecraft's ShaderInstance (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
