/*
 * Implements a long-cast, level-one legendary ice spell that locks onto a living target and starts
 * its effect through SnowgraveRuntime when the cast begins, not when it ends.
 * checkPreCastConditions requires SpellTargeting.findLivingTarget, called with 20 and 0.2, to find
 * something. onServerPreCast repeats that lookup and starts the runtime with the flat spell power.
 * A cancelled cast stops the runtime using the caster's ID. onCast adds nothing beyond the base
 * behaviour.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SnowgraveRuntime;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class SnowgraveSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("chaotic_spells", "snowgrave");

    /**
     * All values are flat: mana 2500, power 100 at every level, cast time 100. With max level 1,
     * per-level growth would not apply anyway.
     */
    public SnowgraveSpell() {
        this.baseManaCost = 2500;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 100;
        this.spellPowerPerLevel = 0;
        this.castTime = 100;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The damage line shows the flat power truncated to one decimal. The range of 20 matches
        // the targeting distance. "5s" is a fixed string and is not derived from castTime.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.snowgrave.damage_tick", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 20),
                Component.m_237110_("tooltip.chaotic_spells.spell.duration", "5s"),
                Component.m_237115_("tooltip.chaotic_spells.snowgrave.frozen_victim")
        );
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // snowgraveEnabled is read twice per call, once for deprecation and once for crafting.
        return new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.ICE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(300.0D)
                .setDeprecated(!LightweightConfig.snowgraveEnabled())
                .setAllowCrafting(LightweightConfig.snowgraveEnabled())
                .build();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        LivingEntity target = SpellTargeting.findLivingTarget(level, caster, 20.0F, 0.2F);
        // A null target refuses the cast before the base checks run.
        return target != null && super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // The base pre-cast runs first. The target is looked up again because the result from
        // checkPreCastConditions is not kept. If nothing is found now, the runtime is not started,
        // even though the cast continues.
        super.onServerPreCast(level, spellLevel, caster, playerMagicData);
        if (level instanceof ServerLevel server) {
            LivingEntity target = SpellTargeting.findLivingTarget(level, caster, 20.0F, 0.2F);
            if (target != null) {
                SnowgraveRuntime.start(server, caster, target, this, getSpellPower(spellLevel, caster));
            }
        }
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData, boolean cancelled) {
        // Only a cancelled cast calls SnowgraveRuntime.cancel, keyed by the caster's m_20148_
        // value. A completed cast makes no call here.
        if (cancelled) {
            SnowgraveRuntime.cancel(caster.m_20148_());
        }
        super.onServerCastComplete(level, spellLevel, caster, playerMagicData, cancelled);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
