// Stand-in for Minecraft's LootParams (not the real class): only the members this mod calls, and the parameters the host's break and /loot give.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private ItemStack tool;
        private BlockState blockState;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel m_287258_() {
            return level;
        }

        /** The host's part: the tool that broke the block. */
        public Builder withTool(ItemStack tool) {
            this.tool = tool;
            return this;
        }

        /** The host's part: the state of the broken block. */
        public Builder withBlockState(BlockState blockState) {
            this.blockState = blockState;
            return this;
        }

        /** The host's part: the context a roll reads. */
        public LootContext create() {
            return new LootContext(level, tool, blockState);
        }
    }
}
