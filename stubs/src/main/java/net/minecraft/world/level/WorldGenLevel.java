// Stand-in for Minecraft's WorldGenLevel (not the real class): only the members this mod calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
