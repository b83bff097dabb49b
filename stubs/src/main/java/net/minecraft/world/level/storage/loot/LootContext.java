// Stand-in for Minecraft's LootContext (not the real class): the level, the table being rolled and the parameters its conditions read.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation table;
    @Nullable
    private final ItemStack tool;
    @Nullable
    private final BlockState blockState;

    LootContext(ServerLevel level, ResourceLocation table, @Nullable ItemStack tool, @Nullable BlockState blockState) {
        this.level = level;
        this.table = table;
        this.tool = tool;
        this.blockState = blockState;
    }

    public ServerLevel level() {
        return level;
    }

    public RandomSource random() {
        return level.f_46441_;
    }

    /** Forge's: the id of the table being rolled. */
    public ResourceLocation getQueriedLootTableId() {
        return table;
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
