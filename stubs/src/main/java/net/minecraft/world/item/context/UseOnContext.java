// Stand-in for Minecraft's UseOnContext (not the real class): only the members this mod calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
