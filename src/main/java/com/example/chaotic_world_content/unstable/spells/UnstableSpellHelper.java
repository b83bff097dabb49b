package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.damage.DamageSources;

import net.minecraft.world.entity.LivingEntity;

/**
 * Config, damage and enemy checks shared by the unstable spells.
 */
final class UnstableSpellHelper {
    private UnstableSpellHelper() {
    }

    /**
     * An unstable school config, built each time a spell is asked for it; the spell can only be
     * crafted, and is only current, while the unstable content is enabled.
     */
    static DefaultConfig config(SpellRarity minRarity, int maxLevel, double cooldownSeconds) {
        return new DefaultConfig()
                .setMinRarity(minRarity)
                .setSchoolResource(ShadowMagicRegistry.UNSTABLE.getId())
                .setMaxLevel(maxLevel)
                .setCooldownSeconds(cooldownSeconds)
                .setAllowCrafting(ContentAvailability.unstableEnabled())
                .setDeprecated(!ContentAvailability.unstableEnabled())
                .build();
    }

    /**
     * The spell power, times the spell's multiplier from the lightweight config.
     */
    static float damage(AbstractSpell spell, int spellLevel, LivingEntity caster) {
        return spell.getSpellPower(spellLevel, caster) * (float) LightweightConfig.spellMultiplier(spell.getSpellResource());
    }

    /**
     * A living entity other than the caster that the caster may hurt.
     */
    static boolean isEnemy(LivingEntity caster, LivingEntity target) {
        return target != caster && target.m_6084_() && !DamageSources.isFriendlyFireBetween(caster, target);
    }
}
