package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.spells.SpellTargeting;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Targeting, aiming and crystal data shared by the roaring spells.
 */
final class RoaringSpellHelper {
    private RoaringSpellHelper() {
    }

    /**
     * The living target in sight within range, or null when there is none or it is the caster.
     */
    static LivingEntity findTarget(Level level, LivingEntity caster, float range) {
        LivingEntity target = SpellTargeting.findLivingTarget(level, caster, range, 0.2F);
        return target != null && target != caster ? target : null;
    }

    /**
     * The unit direction from a point to the target's body at the given fraction of its height.
     */
    static Vec3 aimAt(Vec3 from, LivingEntity target, double heightFraction) {
        return target.m_20182_().m_82520_(0.0, target.m_20206_() * heightFraction, 0.0).m_82546_(from).m_82541_();
    }

    /**
     * The data the roaring crystal ticks read: the owner, the spell level, the age and the
     * per-tick velocity.
     */
    static void writeCrystalFlight(CompoundTag tag, LivingEntity owner, int spellLevel, Vec3 velocity) {
        tag.m_128362_("ownerUUID", owner.m_20148_());
        tag.m_128405_("spellLevel", spellLevel);
        tag.m_128405_("life", 0);
        tag.m_128347_("vx", velocity.f_82479_);
        tag.m_128347_("vy", velocity.f_82480_);
        tag.m_128347_("vz", velocity.f_82481_);
    }
}
