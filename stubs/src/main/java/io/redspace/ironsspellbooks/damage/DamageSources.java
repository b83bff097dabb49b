// Stand-in for ISS's DamageSources (not the real class): spell damage (posts SpellDamageEvent, then hurts) and the friendly-fire test.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

public class DamageSources {
    public static boolean applyDamage(Entity target, float amount, DamageSource source) {
        if (target instanceof LivingEntity living && source instanceof SpellDamageSource spellSource) {
            SpellDamageEvent event = new SpellDamageEvent(living, amount, spellSource);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return false;
            }
            amount = event.getAmount();
        }
        return target.m_6469_(source, amount);
    }

    public static boolean isFriendlyFireBetween(Entity attacker, Entity target) {
        if (attacker == null || target == null) {
            return false;
        }
        Entity attackerOwner = SummonManager.getOwner(attacker);
        Entity targetOwner = SummonManager.getOwner(target);
        return attacker.m_7307_(target)
                || attackerOwner == target
                || targetOwner == attacker
                || attackerOwner != null && attackerOwner == targetOwner;
    }
}
