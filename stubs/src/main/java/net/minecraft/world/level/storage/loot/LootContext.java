// Stand-in for Minecraft's LootContext (not the real class): the level and the parameters a roll's conditions read.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LootContext {
    private final ServerLevel level;
    @Nullable
    private final ItemStack tool;
    @Nullable
    private final BlockState blockState;

    LootContext(ServerLevel level, @Nullable ItemStack tool, @Nullable BlockState blockState) {
        this.level = level;
        this.tool = tool;
        this.blockState = blockState;
    }

    public ServerLevel level() {
        return level;
    }

    public RandomSource random() {
        return level.f_46441_;
    }

    @Nullable
    public ItemStack tool() {
        return tool;
    }

    @Nullable
    public BlockState blockState() {
        return blockState;
    }
}
