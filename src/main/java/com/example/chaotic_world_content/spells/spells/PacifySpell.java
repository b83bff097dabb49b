/*
 * Makes the casting player the owner of a mob through TiredPacifyRuntime.pacify. Both the pre-cast
 * check and the cast find that mob through target, which keeps the result of
 * SpellTargeting.findLivingTarget within RANGE only if it is a Mob that
 * TiredPacifyRuntime.canPacify accepts. The pre-cast check fails for casters that are not players
 * and whenever no such mob is found, so the spell cannot start without a target.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Recruits the Tired mob the caster looks at (TiredPacifyRuntime.pacify). Only players can own a
 * pacified mob.
 */
@AutoSpellConfig
public final class PacifySpell extends AbstractDeltaruneEvocationSpell {
    private static final float RANGE = 20F;

    public PacifySpell() {
        super("pacify", 60, 0, 0, 0, 0, 1, 3.0D, SpellRarity.COMMON, LightweightConfig::pacifyEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The range line shows RANGE cut to an int, which is 20.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.spell.range", (int) RANGE),
                Component.m_237115_("tooltip.chaotic_spells.pacify.tired"));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The ServerPlayer test comes first, so no target search runs for other casters, and the
        // parent check runs only once a target exists.
        return entity instanceof ServerPlayer && target(level, entity) != null
                && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // The target is checked again: it may have recovered from Tired during the cast.
        if (world instanceof ServerLevel && caster instanceof ServerPlayer player) {
            Mob mob = target(world, caster);
            // If no target is found now, nothing is pacified, but the parent onCast still runs.
            if (mob != null) TiredPacifyRuntime.pacify(mob, player);
        }
        super.onCast(world, spellLevel, caster, castSource, playerMagicData);
    }

    private static Mob target(Level level, LivingEntity caster) {
        return SpellTargeting.findLivingTarget(level, caster, RANGE, 0.2F) instanceof Mob mob && TiredPacifyRuntime.canPacify(mob) ? mob : null;
    }
}
