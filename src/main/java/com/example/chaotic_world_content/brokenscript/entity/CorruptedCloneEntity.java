/*
 * An ordinary melee monster that phase two spawns two of and aims at its target. The constructor
 * stamps CLONE_TAG into Forge persistent data on every instance, however it was created. Phase two
 * refuses any damage whose attacker is one of these. Its goal layout copies the boss's, with a
 * shorter look range and a fixed chase speed.
 */
package com.example.chaotic_world_content.brokenscript.entity;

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
 * A clone raised by the Broken Script's second phase. It carries the persistent flag that
 * RelicronRuntime.isSummonOrClone reads.
 */
public class CorruptedCloneEntity extends Monster {
    /**
     * The persistent-data key under which the clone flag is stored; other code reading the flag
     * must use this exact string.
     */
    public static final String CLONE_TAG = "NorvikBrokenScriptClone";

    public CorruptedCloneEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Written in the constructor, so clones loaded from disk or spawned outside phase two
        // still carry it.
        this.getPersistentData().m_128379_(CLONE_TAG, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 40 health, 6 damage, 0.3 speed and 40 follow range, far below the boss's 600 or 900
        // health.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected void m_8099_() {
        // The same priorities as the boss: floating first, revenge targeting before the nearest
        // player, but with a look range of 16 and a chase speed of 1.2.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
