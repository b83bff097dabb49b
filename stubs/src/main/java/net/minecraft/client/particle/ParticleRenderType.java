// Stand-in for Minecraft's ParticleRenderType (not the real class): only the members this mod calls.
package net.minecraft.client.particle;

public class ParticleRenderType {
}
