// Stand-in for Minecraft's ProfilerFiller (not the real class): only the members this mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
