// Stand-in for Minecraft's FluidState (not the real class): only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.f_76191_);
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid m_76152_() {
        return type;
    }

    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        // Always false here, whereas Minecraft checks the fluid's tags.
        return false;
    }

    public BlockState m_76188_() {
        return Blocks.f_50016_.m_49966_();
    }
}
