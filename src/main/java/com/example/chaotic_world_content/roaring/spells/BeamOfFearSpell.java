/*
 * Defines the Beam of Fear spell for the shadow school. A cast may start only while
 * RoaringSpellHelper.findTarget finds a target within 32 blocks. When the long cast completes,
 * onCast looks up the target again and, on the server, spawns the beam at that target's feet. It
 * configures the beam with the caster, level and spell power, then plays a sound there. The
 * tooltip takes its radius and duration from BeamOfFearEntity, so those figures follow the entity.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Long-cast spell. When the cast completes, a BeamOfFearEntity (a dark fountain beam) rises
 * under the target in sight and hurts and frightens everything standing in it.
 */
@AutoSpellConfig
public class BeamOfFearSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "beam_of_fear");
    /**
     * Max level 3 and an 18 second cooldown, with shadow as the school, which scales the power
     * through the shadow attributes.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(18.0)
            .build();

    /**
     * Base power is 6 at level 1 and each level adds 3, giving 12 at level 3 before caster
     * modifiers. Mana goes 80, 105, 130, and castTime 20 is one second of charging.
     */
    public BeamOfFearSpell() {
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 3;
        this.castTime = 20;
        this.baseManaCost = 80;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // LIFETIME / 20 is integer division, so any part second is dropped from the duration
        // shown. The range 32 matches the 32.0F used in both target lookups.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("ui.irons_spellbooks.radius", Utils.stringTruncation(BeamOfFearEntity.radius(spellLevel), 1)),
                Component.m_237110_("tooltip.chaotic_spells.spell.duration", (BeamOfFearEntity.LIFETIME / 20) + "s"),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 32)
        );
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.draw_strong_power")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_charge")));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The && short-circuits, so with no target in sight the cast is refused before the
        // parent's checks run.
        return RoaringSpellHelper.findTarget(level, entity, 32.0F) != null && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only the server spawns the beam; super.onCast below still runs on both sides.
        if (level instanceof ServerLevel serverLevel) {
            // Looked up again when the cast completes; if the target left the aim, nothing rises.
            LivingEntity target = RoaringSpellHelper.findTarget(level, entity, 32.0F);
            if (target != null) {
                // The create call may return null, and then neither the beam nor the sound
                // appears.
                BeamOfFearEntity beam = RoaringEntityRegistry.BEAM_OF_FEAR.get().m_20615_(serverLevel);
                if (beam != null) {
                    beam.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    // Configured before m_7967_ adds it to the level, so the beam has its owner
                    // and power from its first tick.
                    beam.configure(entity, spellLevel, getSpellPower(spellLevel, entity));
                    serverLevel.m_7967_(beam);
                    serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")),
                            SoundSource.PLAYERS, 1.5F, 0.8F);
                }
            }
        }
        // Runs whether or not a beam was spawned, so a target lost at the end of the cast still
        // ends the cast normally.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
