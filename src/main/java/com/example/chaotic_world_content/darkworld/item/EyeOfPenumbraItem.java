/*
 * A held-use item that, in the dark world dimension, finds the nearest "roots" structure on the
 * server and launches a PenumbraEyeEntity toward it. Outside that dimension, or when no structure
 * is found, it answers with an action-bar message instead. The code never shrinks the stack, so
 * using the item does not consume it. The tooltip adds a description line and a line about it not
 * being consumed.
 */
package com.example.chaotic_world_content.darkworld.item;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.entity.PenumbraEyeEntity;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class EyeOfPenumbraItem extends Item {
    /**
     * Looked up in the level's structure registry each time the item is used; if the key is not
     * registered, the search returns null.
     */
    private static final ResourceKey<Structure> ROOTS =
            ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("chaotic_spells", "roots"));
    /**
     * Passed to the chunk generator's nearest-structure search as its radius, in chunks.
     */
    private static final int SEARCH_RADIUS_CHUNKS = 512;

    public EyeOfPenumbraItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6672_(hand);
        // The client stops here; all searching and spawning happens on the server.
        if (!(level instanceof ServerLevel server)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!server.m_46472_().equals(DarkWorldRegistry.DARK_WORLD)) {
            // Passing true shows the message on the action bar instead of in chat.
            player.m_5661_(Component.m_237115_("message.chaotic_spells.eye_of_penumbra.wrong_dimension")
                    .m_130940_(ChatFormatting.DARK_PURPLE), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // The search starts from the player's block position.
        BlockPos target = findNearestRoots(server, player.m_20183_());
        if (target == null) {
            // On a failed search, a sound plays at the player along with a red message.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11897_,
                    SoundSource.NEUTRAL, 0.7F, 0.75F);
            player.m_5661_(Component.m_237115_("message.chaotic_spells.eye_of_penumbra.not_found")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19096_(stack);
        }

        PenumbraEyeEntity eye = new PenumbraEyeEntity((EntityType) DarkWorldRegistry.PENUMBRA_EYE.get(), level);
        // The eye spawns at the player's mid-height, carries this stack and is sent toward the
        // found position.
        eye.m_6034_(player.m_20185_(), player.m_20227_(0.5), player.m_20189_());
        eye.m_36972_(stack);
        eye.m_36967_(target);
        level.m_214171_(GameEvent.f_157778_, eye.m_20182_(), GameEvent.Context.m_223717_(player));
        level.m_7967_(eye);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11898_, SoundSource.NEUTRAL, 0.65F,
                0.70F + level.f_46441_.m_188501_() * 0.15F);
        // The use statistic and the arm swing are recorded, but the stack is left as it is.
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Nullable
    private static BlockPos findNearestRoots(ServerLevel level, BlockPos origin) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Holder.Reference<Structure> roots = registry.m_203636_(ROOTS).orElse(null);
        // Returns null when the structure is not in the registry, so the item reports "not found".
        if (roots == null) {
            return null;
        }
        // Passing false means structures found earlier are not skipped, so repeated uses from one
        // spot point to the same nearest structure.
        Pair<BlockPos, Holder<Structure>> found = level.m_7726_().m_8481_().m_223037_(level,
                HolderSet.m_205809_(roots), origin, SEARCH_RADIUS_CHUNKS, false);
        // Only the position is used; the structure holder is dropped.
        return found == null ? null : found.getFirst();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The gray description line comes first, followed by the green line about not being
        // consumed.
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.eye_of_penumbra.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.eye_of_penumbra.no_consume").m_130940_(ChatFormatting.GREEN));
    }
}
