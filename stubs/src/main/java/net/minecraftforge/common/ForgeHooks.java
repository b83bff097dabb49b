// Stand-in for Forge's ForgeHooks (not the real class): the correct-tool rule for drops and the global loot modifiers' pass over loot.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeHooks {
    private ForgeHooks() {
    }

    /** A block that asks for the correct tool drops only to a held tool that is right for it. */
    public static boolean isCorrectToolForDrops(BlockState state, Player player) {
        ItemStack held = player.m_21205_();
        return !state.requiresCorrectToolForDrops() || held.m_41720_().isCorrectToolForDrops(held, state);
    }

    /** Every loaded global loot modifier, in load order, over the loot a table generated. */
    public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : context.level().m_7654_().data().lootModifiers()) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
