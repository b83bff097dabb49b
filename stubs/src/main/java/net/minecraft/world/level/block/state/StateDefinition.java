// Stand-in for Minecraft's StateDefinition (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state;

public class StateDefinition {
    public static class Builder<T, U> {
    }
}
