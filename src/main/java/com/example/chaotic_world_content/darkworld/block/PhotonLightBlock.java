/*
 * Full-cube block with a boolean LIT property, starting lit, that flips when used. The flip, its
 * sound and an action-bar message happen only when level.m_5776_() is false. Each placed block
 * gets a PhotonLightBlockEntity, and a ticker that calls its tick() is handed out only on that
 * same side. Two static client-only helpers answer whether an entity type is outside the exclusion
 * list, and whether a position is near a source.
 */
package com.example.chaotic_world_content.darkworld.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Photon Light - a full block with a LIT state that players toggle by using it.
 * 
 * Toggling plays a sound and shows an action-bar message; a block entity
 * is ticked on the server.
 */
public class PhotonLightBlock extends Block implements EntityBlock {
    
    /**
     * Squared inside isInPhotonLightRange, so the comparison there is against 25.
     */
    public static final int LIGHT_RADIUS = 5; // Light radius in blocks
    /**
     * Spans the whole 16-unit cube.
     */
    public static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    
    public PhotonLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Relies on m_7926_ having added LIT to the state definition; new blocks therefore start
        // with LIT true.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, true));
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Everything inside runs only when m_5776_() is false, while the return below still
        // reports a result on both sides.
        if (!level.m_5776_()) {
            // Reads the current value and inverts it, so each use alternates between lit and
            // unlit.
            boolean nextLit = !(Boolean) state.m_61143_(LIT);
            level.m_7731_(pos, state.m_61124_(LIT, nextLit), 3);

            // Looks the sound up under the "roaring" namespace, choosing the key by the new state.
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation(
                    "roaring",
                    nextLit
                            ? "entity.knight.summon_blade"
                            : "entity.knight.reverse_charge"));
            // The registry gives null when that namespace has no such entry, so a built-in
            // SoundEvents entry is used instead.
            if (sound == null) {
                sound = nextLit ? SoundEvents.f_11736_ : SoundEvents.f_11738_;
            }
            // Passing null as the player; the pitch is raised to 1.15 when turning on and lowered
            // to 0.85 when turning off.
            level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 0.9f, nextLit ? 1.15f : 0.85f);
            // The second argument is true, so the message is shown in the action bar.
            player.m_5661_(Component.m_237115_(nextLit
                    ? "message.chaotic_spells.photon_light.enabled"
                    : "message.chaotic_spells.photon_light.disabled"), true);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, java.util.List<Component> tooltip, TooltipFlag flag) {
        // Two lines are added in fixed order: description in aqua, then radius in dark purple.
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.photon_light_block.desc")
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.photon_light_block.radius")
                .m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // One entity per placed block, built with that block's position and state.
        return new PhotonLightBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker when m_5776_() is true, so tick() only runs on the other side.
        if (level.m_5776_()) {
            return null;
        }
        return (lvl, pos, st, blockEntity) -> {
            // The ticker is generic over T, so the instanceof check guards against any other
            // entity type reaching the cast.
            if (blockEntity instanceof PhotonLightBlockEntity photonEntity) {
                photonEntity.tick();
            }
        };
    }

    
    /**
     * Check if an entity is affected by negative light (anti-light).
     * Shade-type and other dark-world mobs are not affected.
     */
    @OnlyIn(Dist.CLIENT)
    public static boolean isEntityAffectedByNegativeLight(LivingEntity entity) {
        // Marked client-only, so this exists only in the client distribution; a null entity counts
        // as unaffected.
        if (entity == null) return false;
        
        // The key becomes a string such as "chaotic_spells:shade". Because contains matches
        // substrings, "chaotic_spells:shade_x" is excluded too, while
        // "chaotic_spells:summon_shade" needs its own check.
        String entityType = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
        
        // Exclude shade-type mobs and other dark-world entities
        return !entityType.contains("chaotic_spells:shade") &&
           !entityType.contains("chaotic_spells:roaring_knight") &&
           !entityType.contains("chaotic_spells:spamton_neo") &&
               !entityType.contains("chaotic_spells:shadowed_zombie") &&
               !entityType.contains("chaotic_spells:summon_shade") &&
               !entityType.contains("chaotic_spells:summon_knight") &&
               !entityType.contains("roaring:shade") &&
               !entityType.contains("roaring:roaring_knight") &&
               !entityType.contains("roaring:spamton_neo") &&
               !entityType.contains("roaring:shadowed_zombie");
    }
    
    /**
     * Check if a position is within LIGHT_RADIUS blocks of the light source
     */
    @OnlyIn(Dist.CLIENT)
    public static boolean isInPhotonLightRange(Level level, BlockPos entityPos, BlockPos sourceBeginning) {
        // The value from m_123331_ is compared with LIGHT_RADIUS squared (25), not with 5; the
        // level argument is not consulted.
        double distance = entityPos.m_123331_(sourceBeginning);
        return distance <= (double) (LIGHT_RADIUS * LIGHT_RADIUS); // Within 5 block radius
    }
}
