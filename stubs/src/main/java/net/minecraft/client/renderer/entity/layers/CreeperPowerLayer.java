// Stand-in for Minecraft's CreeperPowerLayer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

public class CreeperPowerLayer {
}
