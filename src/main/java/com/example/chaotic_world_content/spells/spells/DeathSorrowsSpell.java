/*
 * A blood-school spell that, when cast on the server, picks a living target within 30 blocks and
 * hands the caster, victim, level and power multiplier to the DeathSorrowsManager singleton to
 * start a session. It uses a fixed legendary config with max level 3 and a 60-second cooldown. The
 * tooltip derives its damage figures from the level and the caster's power multiplier, not from
 * getSpellPower.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.spells.arena.DeathSorrowsManager;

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
public class DeathSorrowsSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "death_sorrows");
    /**
     * Built once per instance and returned as is, so unlike the other spells here it has no enable
     * toggle.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.BLOOD_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(60)
            .build();

    /**
     * Mana is a flat 750. castTime of 20 matches the LONG cast type below.
     */
    public DeathSorrowsSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 30;
        this.spellPowerPerLevel = 30;
        this.castTime = 20;
        this.baseManaCost = 750;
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
        return Optional.empty();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Each figure is base × level × multiplier, rounded. For example, level 2 with multiplier
        // 1.5 shows blood crystal 150, laser 60 and devour jaw 90.
        float multiplier = getEntityPowerMultiplier(caster);
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.spell.duration", "10s"),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 30),
                Component.m_237110_("tooltip.chaotic_spells.death_sorrows.attack_zone", "20x20"),
                Component.m_237110_("tooltip.chaotic_spells.death_sorrows.blood_crystal_damage", Math.round(50 * spellLevel * multiplier)),
                Component.m_237110_("tooltip.chaotic_spells.death_sorrows.laser_damage", Math.round(20 * spellLevel * multiplier)),
                Component.m_237110_("tooltip.chaotic_spells.death_sorrows.devour_jaw_damage", Math.round(30 * spellLevel * multiplier))
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Targeting and the session start run only when f_46443_ is false. super.onCast still runs
        // either way.
        if (!level.f_46443_) {
            LivingEntity victim = SpellTargeting.findLivingTarget(level, entity, 30F, 0.2F);
            // The caster itself is rejected as a victim, even if the search returns it.
            if (victim != null && victim != entity) {
                // The session gets the raw level and multiplier. Any damage scaling happens inside
                // the manager, not through spell power.
                DeathSorrowsManager.getInstance().startSession(entity, victim, spellLevel, getEntityPowerMultiplier(entity));
            } else if (entity instanceof ServerPlayer sp) {
                // Only player casters get the no-target message. Other casters silently do
                // nothing.
                sp.m_5661_(Component.m_237115_("message.chaotic_spells.no_target"), true);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
