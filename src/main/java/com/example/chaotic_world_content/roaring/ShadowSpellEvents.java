package com.example.chaotic_world_content.roaring;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds for the shadow spells: a Shadow Control target is held in place on a shadow-block trap
 * that hurts it, and a Puppeting caster is locked in place while its clones act. Holds are keyed
 * by the held entity's UUID; a new hold on the same entity replaces the old one.
 */
public class ShadowSpellEvents {
    private static final Map<UUID, Hold> HOLDS = new HashMap<>();

    /**
     * Holds the target for 5 s at level 1 and 2 s more per level, as the spell tooltip shows. The
     * block it stands on becomes a shadow-block trap for the same time, dealing spellPower to the
     * target every 10 ticks while it is held on top. A target in the air has no block to trap
     * (markTrap skips air), so the hold deals that damage itself on the same rhythm.
     */
    public static void startShadowControl(LivingEntity caster, LivingEntity target, int spellLevel, float spellPower) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        int ticks = (5 + Math.max(0, spellLevel - 1) * 2) * 20;
        BlockPos ground = target.m_20183_().m_7495_();
        ShadowTrapEvents.markTrap(level, ground, caster.m_20148_(), spellPower, ticks);
        float directDamage = level.m_8055_(ground).m_60795_() ? spellPower : 0.0F;
        HOLDS.put(target.m_20148_(), new Hold(level.m_46472_(), target.m_20182_(), level.m_46467_() + ticks, caster.m_20148_(), directDamage));
    }

    /**
     * Locks the caster where it stands for the given ticks. It can still look around.
     */
    public static void lockPuppeteer(LivingEntity caster, int ticks) {
        if (caster.m_9236_() instanceof ServerLevel level) {
            HOLDS.put(caster.m_20148_(), new Hold(level.m_46472_(), caster.m_20182_(), level.m_46467_() + ticks, null, 0.0F));
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Hold hold = HOLDS.get(entity.m_20148_());
        if (hold == null) {
            return;
        }
        // The hold ends at its end tick, on death, or when the entity changed dimension.
        if (level.m_46467_() >= hold.endTick() || !entity.m_6084_() || level.m_46472_() != hold.level()) {
            HOLDS.remove(entity.m_20148_());
            return;
        }

        Vec3 anchor = hold.anchor();
        entity.m_6021_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19789_ = 0.0F;
        entity.f_19864_ = true;

        if (hold.damage() > 0.0F && entity.f_19797_ % 10 == 0) {
            Entity caster = level.m_8791_(hold.casterId());
            if (caster instanceof LivingEntity livingCaster) {
                entity.m_6469_(ShadowTrapEvents.shadowDamage(level, livingCaster), hold.damage());
            }
        }
    }

    /**
     * A held entity that leaves the level (death, unload, logout) is let go.
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            HOLDS.remove(event.getEntity().m_20148_());
        }
    }

    private record Hold(ResourceKey<Level> level, Vec3 anchor, long endTick, UUID casterId, float damage) {
    }
}
