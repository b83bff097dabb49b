/*
 * Base class for both boss phases. Each AI step runs the vanilla logic, then, on the server only,
 * the subclass's phaseServerStep, and then resyncs the boss bar to current health. Subclasses
 * supply the name key, call createBossAttributes with their numbers, and call registerBossGoals
 * from their goal setup. Players join and leave the bar through the two player overrides at the
 * end.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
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

/**
 * What both phases of the Broken Script share: a persistent melee boss with a purple boss bar
 * that follows its health.
 */
abstract class BrokenScriptBossEntity extends Monster {
    /**
     * One bar per boss instance. It is only updated on the server side of aiStep, so client copies
     * never drive it.
     */
    private final ServerBossEvent bossBar;

    protected BrokenScriptBossEntity(EntityType<? extends Monster> type, Level level, String nameKey) {
        super(type, level);
        this.bossBar = new ServerBossEvent(
                Component.m_237115_(nameKey),
                BossEvent.BossBarColor.PURPLE,
                BossEvent.BossBarOverlay.PROGRESS
        );
        // Set in the constructor so it holds for every instance, whether spawned by egg, by
        // handover or loaded from disk.
        this.m_21530_();
    }

    /**
     * Follow range 64 and the 1.0 attribute are fixed for every phase; the other four come from
     * the caller. For example, phase one passes 600 health, 12 damage, 0.32 speed and 10 armour.
     */
    static AttributeSupplier.Builder createBossAttributes(double maxHealth, double attackDamage, double movementSpeed, double armor) {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, maxHealth)
                .m_22268_(Attributes.f_22281_, attackDamage)
                .m_22268_(Attributes.f_22279_, movementSpeed)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22284_, armor);
    }

    /**
     * Melee with the given speed modifier, targeting whoever hurt it, then the nearest player.
     */
    protected void registerBossGoals(double meleeSpeed) {
        // Lower priority numbers are checked first. Floating comes before melee, so the boss keeps
        // afloat in water while chasing. Target selection prefers whoever hurt it at 0 over the
        // nearest player at 1.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, meleeSpeed, true));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Client-side copies stop here, so phaseServerStep may freely use the ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        this.phaseServerStep(serverLevel);
        // Progress is health over max health clamped to 0..1, e.g. 450 of 900 gives 0.5. The clamp
        // keeps the bar in range if health ever exceeds the maximum.
        this.bossBar.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
    }

    /**
     * The phase's own work in each server-side AI step, before the boss bar is updated.
     */
    protected abstract void phaseServerStep(ServerLevel serverLevel);

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returning false for every distance means no player distance ever makes the boss eligible
        // for removal.
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Adds the player to the bar here and removes them in the override below. The two must
        // stay paired or a player keeps seeing a bar for a boss they no longer track.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }
}
