// Stand-in for Minecraft's Particle (not the real class): only the members this mod calls.
package net.minecraft.client.particle;

public class Particle {
}
