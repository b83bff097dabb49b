/*
 * Defines a continuous-cast shadow spell that summons a cutting vortex on a living target up to 30
 * blocks away. Before casting, checkPreCastConditions requires a target other than the caster.
 * onCast then runs its own search with the same arguments, because nothing is kept between the two
 * calls. The vortex is configured with the caster, the target, the spell level and the current
 * spell power, so its damage follows the caster's power at cast time. On the client, and when the
 * second search finds no valid target, only the base onCast runs.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.entity.CuttingVortexEntity;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.SpellTargeting;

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

@AutoSpellConfig
public class CuttingVortexSpell extends AbstractSpell {
    /**
     * Registry key that identifies this spell; getSpellResource returns it.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "cutting_vortex");

    /**
     * Built once per instance: epic minimum rarity, shadow school, levels 1 to 3 and a 24-second
     * cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(24.0)
            .build();

    /**
     * Base and per-level mana and power feed the library's cost and spell-power formulas; castTime
     * is the channel length of this continuous spell.
     */
    public CuttingVortexSpell() {
        this.manaCostPerLevel = 40;
        this.baseSpellPower = 7;
        this.spellPowerPerLevel = 4;
        this.castTime = 100;
        this.baseManaCost = 120;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The range line is a fixed 30, which matches the 30f distance both target searches use,
        // so it needs updating with them.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 30)
        );
    }

    @Override
    public CastType getCastType() {
        return CastType.CONTINUOUS;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.prepare_cut")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The self check guards against the targeting helper returning the caster; the base checks
        // run only after a valid target is found.
        LivingEntity target = SpellTargeting.findLivingTarget(level, entity, 30f, 0.2f);
        return target != null && target != entity && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The target is searched for again because it may have moved, died or changed since
            // the pre-cast check; if none is found, no vortex spawns but the cast still completes.
            LivingEntity target = SpellTargeting.findLivingTarget(level, entity, 30f, 0.2f);
            if (target != null && target != entity) {
                CuttingVortexEntity vortex = RoaringEntityRegistry.CUTTING_VORTEX.get().m_20615_(serverLevel);
                // A null result means no vortex exists to configure, so the spawn and the summon
                // sound are both skipped.
                if (vortex != null) {
                    vortex.m_6027_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
                    // Configuration happens before the vortex is added to the level, so it already
                    // knows its owner, target and damage when it enters the world.
                    vortex.configure(entity, target, spellLevel, getSpellPower(spellLevel, entity));
                    serverLevel.m_7967_(vortex);
                    serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                            SoundSource.PLAYERS, 1.6f, 0.95f);
                }
            }
        }
        // Called on every path, client or server and with or without a spawned vortex, so the base
        // cast bookkeeping always runs.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
