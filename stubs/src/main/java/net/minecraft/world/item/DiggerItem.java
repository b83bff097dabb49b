// Stand-in for Minecraft's DiggerItem (not the real class): a tool that mines the blocks of one mineable tag, within its tier's level.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    private final Tier tier;

    protected DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
        this.blocks = blocks;
        this.tier = tier;
    }

    /** Forge's rule for a tier not in its sorting registry: vanilla's tool levels against the needs_*_tool tags. */
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        int level = tier.m_6604_();
        if (level < 3 && state.m_204336_(BlockTags.f_144284_) || level < 2 && state.m_204336_(BlockTags.f_144285_)
                || level < 1 && state.m_204336_(BlockTags.f_144286_)) {
            return false;
        }
        return state.m_204336_(blocks);
    }
}
