// Stand-in for Minecraft's VillagerType (not the real class): only the members this mod calls.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType f_35823_ = new VillagerType("plains");

    private final String name;

    private VillagerType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
