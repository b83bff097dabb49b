/*
 * Evocation healing spell built on the shared base. On the server it hands the caster, level and
 * spell power to DeltaruneEvocationRuntime.dualHeal. The tooltip lists that power as the heal
 * amount and a range that grows with level.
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
public final class DualHealSpell extends AbstractDeltaruneEvocationSpell {
    public DualHealSpell() {
        // Mana is 170 plus 25 per level and power is 7 plus 3 per level. The 20-tick cast makes it
        // a long cast. It has max level 5, a 9-second cooldown and rare rarity, and is enabled by
        // dualHealEnabled.
        super("dual_heal", 170, 25, 7, 3, 20, 5, 9, SpellRarity.RARE, LightweightConfig::dualHealEnabled);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The shown range is 7 + 1.5 × level, so level 4 shows 13.0.
        return List.of(Component.m_237110_("tooltip.chaotic_spells.dual_heal.amount", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)), Component.m_237110_("tooltip.chaotic_spells.dual_heal.range", 7 + spellLevel * 1.5F), Component.m_237115_("tooltip.chaotic_spells.dual_heal.allies"));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // The heal amount is whatever getSpellPower returns for this caster and level.
        if (level instanceof ServerLevel server) DeltaruneEvocationRuntime.dualHeal(server, caster, spellLevel, getSpellPower(spellLevel, caster));
        super.onCast(level, spellLevel, caster, source, data);
    }
}
