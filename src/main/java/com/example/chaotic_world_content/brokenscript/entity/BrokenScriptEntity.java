package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketMissingIntro;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Phase one of the Broken Script. It plays the intro to nearby players when it first ticks, and
 * when it dies it hands over to BrokenScriptPhase2Entity in its place instead of dropping loot.
 */
public class BrokenScriptEntity extends Monster {
    private static final double INTRO_RANGE = 64.0D;

    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237115_("entity.chaotic_spells.broken_script"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    private boolean introPlayed;
    private boolean handedOver;

    public BrokenScriptEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22284_, 10.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!this.introPlayed) {
            this.introPlayed = true;
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20280_(this) <= INTRO_RANGE * INTRO_RANGE) {
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketMissingIntro());
                }
            }
        }
        this.bossBar.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
    }

    /**
     * Phase one never dies normally: phase two takes its place, with its target, and this entity
     * is discarded.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.handedOver) {
            return;
        }
        this.handedOver = true;
        BrokenScriptPhase2Entity phaseTwo = BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get().m_20615_(serverLevel);
        if (phaseTwo != null) {
            phaseTwo.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
            phaseTwo.m_6710_(this.m_5448_());
            serverLevel.m_7967_(phaseTwo);
        }
        serverLevel.m_5594_(null, this.m_20183_(), BrokenScriptRegistry.GLITCH_TELEPORT.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        this.m_146870_();
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IntroPlayed", this.introPlayed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.introPlayed = tag.m_128471_("IntroPlayed");
    }
}
