/*
 * Wraps the spellbook library's summon and recast tracking behind a config switch and acts only
 * for server-player casters. A cast gets its data from createCastData, and register ties each
 * summon to that data. finishGroup then stores the data in a recast entry with two recasts, which
 * registerLate later looks up by spell id to attach summons spawned afterwards. When the switch is
 * off or the caster is not a server player, createCastData yields null and the other methods do
 * nothing, so callers can run the same sequence either way.
 */
package com.example.chaotic_world_content.summons;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class IssSummonCompat {
    /**
     * Used both as each summon's lifetime and as the recast entry's duration, so the two stay
     * equal.
     */
    private static final int SUMMON_DURATION = 12000;
    private static final int RECAST_COUNT = 2;

    private IssSummonCompat() {
    }

    public static boolean enabledFor(LivingEntity caster) {
        return LightweightConfig.issSummonLogicEnabled() && caster instanceof ServerPlayer;
    }

    /**
     * True when the player already holds a recast for this spell, which lets callers refuse to
     * start a second group.
     */
    public static boolean blocksNewGroup(AbstractSpell spell, LivingEntity caster, MagicData magicData) {
        return enabledFor(caster)
                && magicData != null
                && magicData.getPlayerRecasts() != null
                && magicData.getPlayerRecasts().hasRecastForSpell(spell);
    }

    public static SummonedEntitiesCastData createCastData(LivingEntity caster) {
        return enabledFor(caster) ? new SummonedEntitiesCastData() : null;
    }

    public static void register(LivingEntity owner, Entity summon, SummonedEntitiesCastData castData) {
        if (castData != null && enabledFor(owner)) {
            SummonManager.initSummon(owner, summon, SUMMON_DURATION, castData);
        }
    }

    public static void finishGroup(
            AbstractSpell spell,
            int spellLevel,
            LivingEntity caster,
            CastSource source,
            MagicData magicData,
            SummonedEntitiesCastData castData,
            boolean allowEmpty) {
        if (castData == null || !enabledFor(caster) || magicData == null || magicData.getPlayerRecasts() == null) {
            return;
        }
        // An empty group becomes a recast only when allowEmpty is set, so otherwise a cast that
        // spawned nothing leaves no recast behind.
        if (allowEmpty || !castData.getSummons().isEmpty()) {
            RecastInstance recast = new RecastInstance(spell.getSpellId(), spellLevel, RECAST_COUNT, SUMMON_DURATION, source, castData);
            magicData.getPlayerRecasts().addRecast(recast, magicData);
        }
    }

    public static void registerLate(ServerPlayer owner, Entity summon, String spellId) {
        // Summons that already have an owner are skipped, so calling this twice for one entity
        // registers it once.
        if (!enabledFor(owner) || SummonManager.getOwner(summon) != null) {
            return;
        }
        MagicData magicData = MagicData.getPlayerMagicData(owner);
        if (magicData == null || magicData.getPlayerRecasts() == null) {
            return;
        }
        RecastInstance recast = magicData.getPlayerRecasts().getRecastInstance(spellId);
        // Only a recast whose cast data is summon data can take the entity, so a missing recast or
        // another data type leaves it unregistered.
        if (recast != null && recast.getCastData() instanceof SummonedEntitiesCastData castData) {
            register(owner, summon, castData);
        }
    }

    /**
     * Unlike enabledFor, this helper and emptyCastData check only the config switch, not the
     * caster type.
     */
    public static int recastCount(int fallback) {
        return LightweightConfig.issSummonLogicEnabled() ? RECAST_COUNT : fallback;
    }

    public static ICastDataSerializable emptyCastData(ICastDataSerializable fallback) {
        return LightweightConfig.issSummonLogicEnabled() ? new SummonedEntitiesCastData() : fallback;
    }

    /**
     * With the switch off this reports true without calling the library helper; otherwise the
     * helper's result is returned.
     */
    public static boolean handleRecastFinished(ServerPlayer player, RecastInstance recast, RecastResult result, ICastDataSerializable castData) {
        if (!LightweightConfig.issSummonLogicEnabled()) {
            return true;
        }
        return SummonManager.recastFinishedHelper(player, recast, result, castData);
    }
}
