// Stand-in for Minecraft's EntityDataAccessor (not the real class): only the members this mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
