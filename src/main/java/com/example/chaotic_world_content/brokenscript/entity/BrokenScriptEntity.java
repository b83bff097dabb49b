/*
 * Runs phase one of the fight. The first server step sends PacketMissingIntro to players within 64
 * blocks and records that in introPlayed, which is saved so a reload does not replay it. The death
 * hook creates phase two at the same position and rotation with the same target, plays the glitch
 * teleport sound and discards this entity. handedOver is not saved; it only stops a second
 * handover within one life.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketMissingIntro;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Phase one of the Broken Script. It plays the intro to nearby players when it first ticks, and
 * when it dies it hands over to BrokenScriptPhase2Entity in its place instead of dropping loot.
 */
public class BrokenScriptEntity extends BrokenScriptBossEntity {
    /**
     * Compared as a squared distance: 64 * 64 = 4096. A player 50 blocks away (2500) gets the
     * intro; one 70 away (4900) does not.
     */
    private static final double INTRO_RANGE = 64.0D;

    private boolean introPlayed;
    private boolean handedOver;

    public BrokenScriptEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level, "entity.chaotic_spells.broken_script");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createBossAttributes(600.0D, 12.0D, 0.32D, 10.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerBossGoals(1.2D);
    }

    @Override
    protected void phaseServerStep(ServerLevel serverLevel) {
        if (!this.introPlayed) {
            // Set before sending, so the intro goes out in exactly one step even if no player is
            // in range; late arrivals never get it.
            this.introPlayed = true;
            // Iterates every player in this level and filters by distance, one packet per
            // qualifying player.
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20280_(this) <= INTRO_RANGE * INTRO_RANGE) {
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketMissingIntro());
                }
            }
        }
    }

    /**
     * Phase one never dies normally: phase two takes its place, with its target, and this entity
     * is discarded.
     */
    @Override
    public void m_6667_(DamageSource source) {
        // Client copies and a repeated death call both return early. Without handedOver, a second
        // call could spawn a second phase two.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.handedOver) {
            return;
        }
        this.handedOver = true;
        // Creation may return null. The sound and discard still run, so the boss simply vanishes
        // without a phase two.
        BrokenScriptPhase2Entity phaseTwo = BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get().m_20615_(serverLevel);
        if (phaseTwo != null) {
            phaseTwo.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
            phaseTwo.m_6710_(this.m_5448_());
            serverLevel.m_7967_(phaseTwo);
        }
        serverLevel.m_5594_(null, this.m_20183_(), BrokenScriptRegistry.GLITCH_TELEPORT.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        // Discarding instead of calling the normal death path is what skips loot and the usual
        // death handling.
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IntroPlayed", this.introPlayed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as false, so a boss saved without it plays the intro again on its
        // first step.
        this.introPlayed = tag.m_128471_("IntroPlayed");
    }
}
