/*
 * Keeps timed shadow traps for each level. markTrap records a trap at a position and puts the
 * roaring:shadow_block there. onLivingTick damages every entity other than the caster whose padded
 * box covers a trapped position, checking on every tenth tick of that entity. onLevelTick drops
 * traps whose expiry has passed and writes back the saved state. TRAPS is the only state the three
 * methods share, so both tick handlers return at once until markTrap has added an entry for that
 * level.
 */
package com.example.chaotic_world_content.roaring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ShadowTrapEvents {
    private static final ResourceKey<DamageType> SHADOW_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("chaotic_spells", "shadow_magic")
    );
    /**
     * The outer key is a level's m_46472_ key and the inner key is the m_7949_ form of a trapped
     * position. An entry stays until onLevelTick finds that its expireTick has been reached.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Trap>> TRAPS = new HashMap<>();

    public static void markTrap(ServerLevel level, BlockPos pos, UUID casterId, float damage, int ticks) {
        // The block is looked up again on every call. No trap is recorded if the registry has no
        // such block, if it resolves to Blocks.f_50016_, or if the state at pos reports m_60795_.
        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        if (shadowBlock == null || shadowBlock == Blocks.f_50016_ || level.m_8055_(pos).m_60795_()) {
            return;
        }

        Map<BlockPos, Trap> levelTraps = TRAPS.computeIfAbsent(level.m_46472_(), key -> new HashMap<>());
        BlockPos immutable = pos.m_7949_();
        // When a trap already exists here, its first saved state is kept. Otherwise the shadow
        // block placed by the earlier call would be saved as the original and written back on
        // expiry.
        Trap existing = levelTraps.get(immutable);
        BlockState original = existing == null ? level.m_8055_(pos) : existing.original;

        // A repeat call replaces the caster, damage and expiry. For example, a call at counter
        // 1000 with ticks 60 gives expireTick 1060, and onLevelTick removes the trap on the first
        // END tick where m_46467_ is 1060 or more.
        levelTraps.put(immutable, new Trap(original, casterId, damage, level.m_46467_() + ticks));
        // The block write is skipped when the shadow block is already there, as it is on a repeat
        // call.
        if (!level.m_8055_(pos).m_60713_(shadowBlock)) {
            level.m_7731_(pos, shadowBlock.m_49966_(), 3);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase is handled, and only for a ServerLevel for which m_5776_ is false, so
        // each tick is processed once.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || !(event.level instanceof ServerLevel level)) {
            return;
        }

        Map<BlockPos, Trap> levelTraps = TRAPS.get(level.m_46472_());
        if (levelTraps == null || levelTraps.isEmpty()) {
            return;
        }

        Block shadowBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        // Entries are removed through the iterator so they can be dropped during the loop.
        Iterator<Map.Entry<BlockPos, Trap>> iterator = levelTraps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Trap> entry = iterator.next();
            if (entry.getValue().expireTick <= level.m_46467_()) {
                // The saved state goes back only if the shadow block is still present. If
                // something else replaced it, that block is left alone, but the trap entry is
                // removed either way.
                if (shadowBlock != null && level.m_8055_(entry.getKey()).m_60713_(shadowBlock)) {
                    level.m_7731_(entry.getKey(), entry.getValue().original, 3);
                }
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // The entity's f_19797_ counter limits checks to one tick in ten, so standing in a trap
        // costs one damage call per trapped position covered, at most every 10 ticks.
        if (!(entity.m_9236_() instanceof ServerLevel level) || entity.f_19797_ % 10 != 0) {
            return;
        }

        Map<BlockPos, Trap> levelTraps = TRAPS.get(level.m_46472_());
        if (levelTraps == null || levelTraps.isEmpty()) {
            return;
        }

        // The box is padded by 0.05 on each side, so positions just outside the entity's own box
        // are tested too.
        AABB box = entity.m_20191_().m_82400_(0.05D);
        BlockPos.m_121921_(box).forEach(pos -> {
            Trap trap = levelTraps.get(pos.m_7949_());
            // A trap never damages the entity whose UUID placed it.
            if (trap == null || entity.m_20148_().equals(trap.casterId)) {
                return;
            }

            // If the caster UUID resolves to a LivingEntity in this level, the hit is credited to
            // that entity with the shadow type. Otherwise a source from m_269111_ is used, and the
            // damage amount is the same.
            Entity caster = level.m_8791_(trap.casterId);
            if (caster instanceof LivingEntity livingCaster) {
                entity.m_6469_(shadowDamage(level, livingCaster), trap.damage);
            } else {
                entity.m_6469_(level.m_269111_().m_269425_(), trap.damage);
            }
        });
    }

    /**
     * The DamageSource uses the caster as both its direct entity and its causing entity. Its type
     * holder comes from the level's registry through the SHADOW_DAMAGE key.
     */
    public static DamageSource shadowDamage(ServerLevel level, LivingEntity caster) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(SHADOW_DAMAGE), caster, caster);
    }

    /**
     * original is the state to restore. expireTick is an absolute value of the level's m_46467_
     * counter, not a duration.
     */
    private record Trap(BlockState original, UUID casterId, float damage, long expireTick) {
    }
}
