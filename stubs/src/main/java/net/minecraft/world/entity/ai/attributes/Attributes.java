// Stand-in for Minecraft's Attributes (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
