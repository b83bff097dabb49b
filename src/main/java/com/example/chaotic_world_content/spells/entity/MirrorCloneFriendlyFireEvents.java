/*
 * Keys each living entity to a group UUID: the owner's UUID for a mirror clone, and its own UUID
 * for anything else. Two Forge event handlers ask areInSameOwnerGroup, and one cancels attacks
 * while the other cancels target changes. This keeps an owner and its clones, and sibling clones,
 * from fighting each other.
 */
package com.example.chaotic_world_content.spells.entity;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * An owner and its mirror clones form one group: no member hurts or targets another.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MirrorCloneFriendlyFireEvents {
    private MirrorCloneFriendlyFireEvents() {}

    /**
     * True when one is a clone of the other, or both are clones of the same owner.
     */
    public static boolean areInSameOwnerGroup(LivingEntity owner, LivingEntity target) {
        // Null input, or an entity compared with itself, is never a group match.
        if (owner == null || target == null || owner == target) return false;
        // Two non-clones always have different groups, so this returns early.
        if (!(owner instanceof MirrorCloneEntity) && !(target instanceof MirrorCloneEntity)) return false;
        UUID first = groupOf(owner);
        // A clone with no owner has a null group, so it matches nothing.
        return first != null && first.equals(groupOf(target));
    }

    private static UUID groupOf(LivingEntity entity) {
        return entity instanceof MirrorCloneEntity clone ? clone.getOwnerUUID() : entity.m_20148_();
    }

    @SubscribeEvent
    public static void cancelGroupAttack(LivingAttackEvent event) {
        // Cancelled cases include the owner hitting its clone, a clone hitting its owner and two
        // sibling clones hitting each other. Damage with no living source is not checked.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && areInSameOwnerGroup(attacker, event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void cancelGroupTarget(LivingChangeTargetEvent event) {
        // Only a clone choosing a target is filtered here.
        if (event.getEntity() instanceof MirrorCloneEntity clone && areInSameOwnerGroup(clone, event.getNewTarget())) {
            event.setCanceled(true);
        }
    }
}
