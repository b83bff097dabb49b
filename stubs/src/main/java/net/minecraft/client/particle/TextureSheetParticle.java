// Stand-in for Minecraft's TextureSheetParticle (not the real class): only the members this mod calls.
package net.minecraft.client.particle;

public class TextureSheetParticle {
}
