// Stand-in for Minecraft's VillagerData (not the real class): only the members this mod calls.
package net.minecraft.world.entity.npc;

public final class VillagerData {
    private final VillagerType type;

    public VillagerData(VillagerType type) {
        this.type = type;
    }

    public VillagerData m_35567_(VillagerType type) {
        return new VillagerData(type);
    }
}
