// Stand-in for Minecraft's HolderGetter (not the real class): the lookup type Level.m_246945_ hands to NbtUtils.
package net.minecraft.core;

public interface HolderGetter<T> {
}
