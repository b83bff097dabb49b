// Stand-in for Minecraft's EntityAnchorArgument (not the real class): only the members this mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES
    }
}
