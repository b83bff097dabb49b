/*
 * Base class for evocation spells that get all their tuning as constructor arguments and expose it
 * to the spell framework. The constructor writes the shared AbstractSpell cost, power and
 * cast-time fields and keeps the rest. getDefaultConfig later combines those values with the
 * enable supplier. getCastType and getCastStartAnimation both branch on castTime, so a zero cast
 * time gives an instant cast and instant animation, and any other value gives a long, charged
 * cast.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Shared base for evocation spells whose tuning comes in through the constructor. Every id is
 * placed in the "chaotic_spells" namespace.
 */
public abstract class AbstractDeltaruneEvocationSpell extends AbstractSpell {
    private final ResourceLocation id;
    private final int maxLevel;
    private final double cooldown;
    private final SpellRarity rarity;
    private final BooleanSupplier enabled;

    /**
     * Arguments go in order: mana and mana per level, then power and power per level, then cast
     * time in ticks, max level, cooldown in seconds, rarity and the enable toggle. Subclasses pass
     * literals, so the argument order must match exactly.
     */
    protected AbstractDeltaruneEvocationSpell(String path, int mana, int manaPerLevel, int basePower, int powerPerLevel, int castTime, int maxLevel, double cooldown, SpellRarity rarity, BooleanSupplier enabled) {
        id = new ResourceLocation("chaotic_spells", path);
        baseManaCost = mana;
        manaCostPerLevel = manaPerLevel;
        baseSpellPower = basePower;
        spellPowerPerLevel = powerPerLevel;
        this.castTime = castTime;
        this.maxLevel = maxLevel;
        this.cooldown = cooldown;
        this.rarity = rarity;
        this.enabled = enabled;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return id;
    }

    @Override
    public CastType getCastType() {
        // A castTime of 0 is the only value that gives an instant cast; every positive value gives
        // a long cast.
        return castTime == 0 ? CastType.INSTANT : CastType.LONG;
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
    public AnimationHolder getCastStartAnimation() {
        return castTime == 0 ? SpellAnimations.ANIMATION_INSTANT_CAST : SpellAnimations.CHARGE_RAISED_HAND;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.SPIT_FINISH_ANIMATION;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // The supplier is read each time the config is built, not at construction, so it sees the
        // enable value current at that moment. When it returns false, the spell is marked
        // deprecated and cannot be crafted.
        boolean active = enabled.getAsBoolean();
        return new DefaultConfig()
                .setMinRarity(rarity)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(maxLevel)
                .setCooldownSeconds(cooldown)
                .setDeprecated(!active)
                .setAllowCrafting(active)
                .build();
    }
}
