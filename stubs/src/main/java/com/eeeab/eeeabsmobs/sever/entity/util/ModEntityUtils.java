// Stand-in for EEEAB's Mobs' ModEntityUtils (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.util;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ModEntityUtils {
    public static void addEffectStackingAmplifier(Entity source, LivingEntity target, MobEffect effect, int duration, int amplifier,
            boolean ambient, boolean visible, boolean showIcon, boolean force) {
        target.m_7292_(new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon));
    }
}
