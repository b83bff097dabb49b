package com.example.chaotic_world_content.roaring;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Shadow spell power lookup for the roaring projectile mixins, which scale their damage by it.
 */
public final class ShadowAttributeLookup {
    private ShadowAttributeLookup() {
    }

    /**
     * The owner's shadow spell power, or 1 when the owner lacks the attribute (e.g. a mob without
     * it in its attribute map) or the shadow content is not registered.
     */
    public static float damageMultiplier(LivingEntity owner) {
        if (owner == null || ShadowMagicRegistry.SHADOW_SPELL_POWER == null) {
            return 1.0F;
        }
        Attribute attribute = ShadowMagicRegistry.SHADOW_SPELL_POWER.get();
        return owner.m_21204_().m_22171_(attribute) ? (float) owner.m_21133_(attribute) : 1.0F;
    }
}
