/*
 * Evocation spell that summons a guard through DeltaruneEvocationRuntime.fluffyGuard, passing
 * spell power, which the tooltip presents as the guard's health. Before casting, it counts
 * FluffyGuardEntity instances near the caster whose ownerId matches the caster's UUID, and refuses
 * the cast once four are present.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.DeltaruneEvocationRuntime;
import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public final class FluffyGuardSpell extends AbstractDeltaruneEvocationSpell {
    public FluffyGuardSpell() {
        // Mana is 230 plus 35 per level and power is 36 plus 12 per level. The cast takes 24
        // ticks. It has max level 5, a 16-second cooldown and epic rarity, and is enabled by
        // fluffyGuardEnabled.
        super("fluffy_guard", 230, 35, 36, 12, 24, 5, 16, SpellRarity.EPIC, LightweightConfig::fluffyGuardEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.fluffy_guard.health", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237115_("tooltip.chaotic_spells.fluffy_guard.count"),
                Component.m_237115_("tooltip.chaotic_spells.fluffy_guard.absorb")
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        // At most four guards owned by the caster may exist nearby
        int existing = level.m_6443_(FluffyGuardEntity.class, caster.m_20191_().m_82400_(16), guard -> caster.m_20148_().equals(guard.ownerId())).size();
        // Only guards inside the caster's bounding box grown by 16 are counted, so guards farther
        // away do not block a new cast. With three nearby the cast is allowed; with four it is
        // refused.
        return existing < 4 && super.checkPreCastConditions(level, spellLevel, caster, data);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // Spell power becomes the guard's health argument, so at level 3, 36 + 2×12 gives 60.
        if (level instanceof ServerLevel server) DeltaruneEvocationRuntime.fluffyGuard(server, caster, spellLevel, getSpellPower(spellLevel, caster));
        super.onCast(level, spellLevel, caster, source, data);
    }
}
