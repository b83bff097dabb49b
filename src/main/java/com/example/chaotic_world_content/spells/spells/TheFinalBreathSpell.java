/*
 * Defines a legendary eldritch long-cast spell that, when cast by a server player, looks for a
 * living target within a range of 32. If one is found, it passes the caster, target, spell level
 * and the caster's power multiplier to the arena manager to start a session. Otherwise it tells
 * the caster that no target was found.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.spells.arena.ArenaManager;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class TheFinalBreathSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "the_final_breath");
    /**
     * Built once per spell instance and returned by every getDefaultConfig call, with a cap of
     * level 3 and a 300-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(300.0)
            .build();

    /**
     * Mana cost is flat, 1000 base with nothing added per level, and spell power stays at 1 for
     * every level.
     */
    public TheFinalBreathSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 200;
        this.baseManaCost = 1000;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return super.getCastStartSound();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        float multiplier = getEntityPowerMultiplier(caster);
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.final_breath.duration", spellLevel * 120),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 32),
                Component.m_237110_("tooltip.chaotic_spells.final_breath.blood", Math.round(50 * spellLevel * multiplier)),
                Component.m_237110_("tooltip.chaotic_spells.final_breath.laser", Math.round(20 * spellLevel * multiplier)),
                Component.m_237110_("tooltip.chaotic_spells.final_breath.jaw", Math.round(30 * spellLevel * multiplier))
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Non-player casters return here, before super.onCast, so only server players reach
        // targeting and the base cast handling.
        if (!(entity instanceof ServerPlayer caster)) return;

        // The 32 range matches the tooltip, and a null result means nothing suitable was found.
        LivingEntity victim = SpellTargeting.findLivingTarget(level, entity, 32.0F, 0.2F);
        if (victim != null) {
            ArenaManager.getInstance().startSession(caster, victim, spellLevel, getEntityPowerMultiplier(caster));
        } else {
            // The true argument shows the message above the hotbar instead of in chat.
            caster.m_5661_(Component.m_237115_("message.chaotic_spells.no_target"), true);
        }
        // Base handling runs after both branches, so a cast that finds no target still goes
        // through it.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
