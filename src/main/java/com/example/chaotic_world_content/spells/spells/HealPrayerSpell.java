/*
 * Defines the heal prayer spell as a configured subclass of the shared evocation spell base. The
 * constructor hands its identifier, numeric settings, rarity and enable toggle to that base class.
 * The tooltip shows the scaled spell power. A server-side cast passes that same power to
 * DeltaruneEvocationRuntime.healPrayer, and then the base cast logic runs.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.DeltaruneEvocationRuntime;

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
public final class HealPrayerSpell extends AbstractDeltaruneEvocationSpell {
    public HealPrayerSpell() {
        // AbstractDeltaruneEvocationSpell interprets the numeric arguments. The toggle is passed
        // as a method reference, so the base class decides when
        // LightweightConfig.healPrayerEnabled is actually read.
        super("heal_prayer", 80, 15, 8, 3, 16, 5, 5.0D, SpellRarity.UNCOMMON, LightweightConfig::healPrayerEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The amount line is getSpellPower for this level and caster, truncated to one decimal. It
        // is the same value onCast hands to the runtime, so the tooltip and the cast agree.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.heal_prayer.amount", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237115_("tooltip.chaotic_spells.heal_prayer.evocation")
        );
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The runtime call is made only on a ServerLevel. Client-side calls skip it and go
        // straight to the base onCast.
        if (world instanceof ServerLevel server) {
            DeltaruneEvocationRuntime.healPrayer(server, entity, spellLevel, getSpellPower(spellLevel, entity));
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
}
