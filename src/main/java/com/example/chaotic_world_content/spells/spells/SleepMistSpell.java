/*
 * Defines the sleep mist spell, which permits a cast only when at least one Mob near the caster
 * passes TiredPacifyRuntime.canPacify. It then hands the server-side effect to
 * DeltaruneEvocationRuntime.sleepMist. The radius is 8 plus 4 per spell level, and the tooltip and
 * the target check both use it.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.DeltaruneEvocationRuntime;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public final class SleepMistSpell extends AbstractDeltaruneEvocationSpell {
    public SleepMistSpell() {
        // AbstractDeltaruneEvocationSpell interprets these settings. The enable flag comes from
        // LightweightConfig.sleepMistEnabled.
        super("sleep_mist", 130, 35, 0, 0, 20, 3, 12.0D, SpellRarity.RARE, LightweightConfig::sleepMistEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip uses integer arithmetic. Example: level 3 shows 8 + 12 = 20.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.sleep_mist.range", 8 + spellLevel * 4),
                Component.m_237115_("tooltip.chaotic_spells.sleep_mist.pacify")
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // This is the same formula as the tooltip, computed in doubles, so the check and the
        // displayed range match.
        double radius = 8.0D + spellLevel * 4.0D;
        // If no Mob inside the widened area passes canPacify, the cast is refused before the base
        // checks run.
        boolean hasValidTarget = !level.m_6443_(Mob.class, entity.m_20191_().m_82400_(radius), TiredPacifyRuntime::canPacify).isEmpty();
        return hasValidTarget && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (world instanceof ServerLevel server) {
            // The runtime receives the spell level rather than the spell power.
            DeltaruneEvocationRuntime.sleepMist(server, caster, spellLevel);
        }
        super.onCast(world, spellLevel, caster, castSource, playerMagicData);
    }
}
