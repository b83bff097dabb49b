/*
 * Defines the pirouette spell, an evocation spell whose server-side cast calls
 * DeltaruneEvocationRuntime.pirouette with only the level and the caster. Neither the spell level
 * nor the spell power reaches the effect, so the tooltip shows only fixed text.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.DeltaruneEvocationRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public final class PirouetteSpell extends AbstractDeltaruneEvocationSpell {
    public PirouetteSpell() {
        // AbstractDeltaruneEvocationSpell interprets these settings. Most numeric ones are 0,
        // which fits a cast that never reads spell power. The enable flag comes from
        // LightweightConfig.pirouetteEnabled.
        super("pirouette", 120, 0, 0, 0, 0, 1, 8.0D, SpellRarity.RARE, LightweightConfig::pirouetteEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237115_("tooltip.chaotic_spells.pirouette.random"),
                Component.m_237115_("tooltip.chaotic_spells.pirouette.effects"),
                Component.m_237115_("tooltip.chaotic_spells.pirouette.jumble")
        );
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The effect runs only on a ServerLevel. The base onCast runs in both cases.
        if (world instanceof ServerLevel server) {
            DeltaruneEvocationRuntime.pirouette(server, entity);
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
