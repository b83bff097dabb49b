// Stand-in for Wither Storm Mod's BlockClusterEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockClusterEntity extends Entity {
    public BlockClusterEntity(EntityType<? extends BlockClusterEntity> type, Level level) {
        super(type, level);
    }

    public void populateWithRadius(BlockPos center, float radius, Predicate<BlockState> predicate) {
    }
}
