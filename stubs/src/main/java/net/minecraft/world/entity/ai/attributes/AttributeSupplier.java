// Stand-in for Minecraft's AttributeSupplier (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
    }
}
