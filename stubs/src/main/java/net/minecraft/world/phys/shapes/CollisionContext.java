// Stand-in for Minecraft's CollisionContext (not the real class): only the members this mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
