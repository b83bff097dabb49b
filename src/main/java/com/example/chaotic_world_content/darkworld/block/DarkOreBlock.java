/*
 * Ore block that builds its own drop when the parent's drop list comes back empty, and grants
 * experience from a float range. The count of items is rolled between minDrop and maxDrop using
 * the level's RandomSource, or a fresh one when the builder gives no level. Items that can perform
 * PICKAXE_DIG may harvest it whatever the parent decides. For any other item, the parent's m_5880_
 * value is capped at 1.0. The shorter constructors feed defaults into the full one: one item and
 * no experience.
 */
package com.example.chaotic_world_content.darkworld.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.registries.RegistryObject;

public class DarkOreBlock extends Block {
    /**
     * Built from a method reference, so the RegistryObject is only resolved when a drop is made,
     * not at construction.
     */
    private final Supplier<Item> dropItemSupplier;
    /**
     * Inclusive bounds of the fallback drop count.
     */
    private final int minDrop;
    private final int maxDrop;
    /**
     * Bounds of the experience roll; both are cast to int when used, so fractions are dropped.
     */
    private final float xpMin;
    private final float xpMax;
    private final boolean requiresSilkTouch;

    public DarkOreBlock(BlockBehaviour.Properties properties, RegistryObject<Item> dropItem, int minDrop, int maxDrop, float xpMin, float xpMax, boolean requiresSilkTouch) {
        super(properties);
        // dropItem must be non-null here, since a method reference on null throws at once.
        this.dropItemSupplier = dropItem::get;
        this.minDrop = minDrop;
        this.maxDrop = maxDrop;
        this.xpMin = xpMin;
        this.xpMax = xpMax;
        this.requiresSilkTouch = requiresSilkTouch;
    }

    public DarkOreBlock(BlockBehaviour.Properties properties, RegistryObject<Item> dropItem, int minDrop, int maxDrop) {
        // Keeps the given count range but gives no experience.
        this(properties, dropItem, minDrop, maxDrop, 0.0F, 0.0F, false);
    }

    public DarkOreBlock(BlockBehaviour.Properties properties, RegistryObject<Item> dropItem) {
        // Always drops exactly one item and gives no experience.
        this(properties, dropItem, 1, 1, 0.0F, 0.0F, false);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // A non-empty list from the parent wins and is returned unchanged, so the fallback item
        // only appears when the parent produced nothing.
        List<ItemStack> drops = super.m_49635_(state, builder);
        if (!drops.isEmpty()) {
            return drops;
        }

        Level level = builder.m_287258_();
        // The builder's level can be null, in which case a new RandomSource from m_216327_ is
        // used.
        RandomSource random = level != null ? level.f_46441_ : RandomSource.m_216327_();
        // With minDrop 1 and maxDrop 3, the bound passed is 3 and 1 is added to the roll.
        int count = this.minDrop + random.m_188503_(this.maxDrop - this.minDrop + 1);
        return List.of(new ItemStack(this.dropItemSupplier.get(), count));
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float f = super.m_5880_(state, player, level, pos);
        // Values at or below 1.0 pass through untouched; only larger ones depend on the held item.
        if (f > 1.0F) {
            ItemStack stack = player.m_21205_();
            if (stack.canPerformAction(ToolActions.PICKAXE_DIG)) {
                return f;
            }
            // Any item that cannot perform PICKAXE_DIG is held to 1.0.
            return 1.0F;
        }
        return f;
    }

    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        // A pickaxe-capable stack short-circuits to true, so the parent's check only runs for
        // other items.
        return player.m_21205_().canPerformAction(ToolActions.PICKAXE_DIG) || super.canHarvestBlock(state, level, pos, player);
    }

    @Override
    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        // Returns no experience with silk touch, or unless at least one bound is positive.
        if (silkTouch > 0 || (!(this.xpMin > 0.0F) && !(this.xpMax > 0.0F))) {
            return 0;
        }
        // With xpMin 2 and xpMax 5, the bound passed is 4 and 2 is added; with 0.5 and 2.7, the
        // casts give bound 3 and add 0.
        return random.m_188503_((int) (this.xpMax - this.xpMin) + 1) + (int) this.xpMin;
    }
}
