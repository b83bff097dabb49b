// Stand-in for Roaring's RoaringKnightDarkWorldSpawnData (not the real class): only the members this mod calls.
package net.mcreator.roaring.system;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class RoaringKnightDarkWorldSpawnData extends SavedData {
    public long cooldownUntilOverworldDay;
    private boolean bossLock;
    private int sequence;

    public static RoaringKnightDarkWorldSpawnData load(CompoundTag tag) {
        RoaringKnightDarkWorldSpawnData data = new RoaringKnightDarkWorldSpawnData();
        data.cooldownUntilOverworldDay = tag.m_128454_("cooldownUntilOverworldDay");
        data.bossLock = tag.m_128471_("bossLock");
        data.sequence = tag.m_128451_("sequence");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("cooldownUntilOverworldDay", cooldownUntilOverworldDay);
        tag.m_128379_("bossLock", bossLock);
        tag.m_128405_("sequence", sequence);
        return tag;
    }

    public void clearBossLock() {
        bossLock = false;
        m_77762_();
    }

    public void resetSequenceOnly() {
        sequence = 0;
        m_77762_();
    }
}
