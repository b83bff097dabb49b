package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Continuous spell. Every onCast call drops roaring dark prisms above and around the target in
 * sight. The prisms fall and detonate on their own (5 + 5 per level, times the owner's shadow
 * multiplier).
 */
@AutoSpellConfig
public class PrismRainSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "prism_rain");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(14.0)
            .build();

    public PrismRainSpell() {
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 80;
        this.baseManaCost = 15;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The prisms deal 5 + 5 × level before the owner's shadow multiplier.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", 5 + 5 * spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.spell.projectiles", getPrisms(spellLevel)),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 32)
        );
    }

    /**
     * Prisms per call: 2 at level 1, 4 at level 3.
     */
    private int getPrisms(int spellLevel) {
        return 1 + spellLevel;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The prisms need somewhere to fall, so the cast is refused without a target in sight.
        return RoaringSpellHelper.findTarget(level, entity, 32.0F) != null && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // Looked up again on every call, so the rain follows the caster's aim.
            LivingEntity target = RoaringSpellHelper.findTarget(level, entity, 32.0F);
            if (target != null) {
                for (int i = 0; i < getPrisms(spellLevel); i++) {
                    spawnPrism(serverLevel, entity, target, 6.0 + spellLevel * 2.0, spellLevel);
                }
                serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_() + 8.0, target.m_20189_(),
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                        SoundSource.PLAYERS, 0.8F, 1.2F);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Like the knight's own rain: the prism lands within ±spread/2 of the target and starts 8 to
     * 11 blocks above it. The dark prism tick removes it after 120 ticks.
     */
    static void spawnPrism(ServerLevel level, LivingEntity owner, LivingEntity target, double spread, int spellLevel) {
        Entity prism = ((EntityType<?>) RoaringModEntities.DARK_PRISM.get()).m_20615_(level);
        if (prism == null) {
            return;
        }
        double px = target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * spread;
        double py = target.m_20186_() + 8.0 + level.f_46441_.m_188500_() * 3.0;
        double pz = target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * spread;
        prism.m_7678_(px, py, pz, 0.0F, 0.0F);
        prism.m_20256_(Vec3.f_82478_);
        prism.m_20242_(true);
        CompoundTag tag = prism.getPersistentData();
        tag.m_128362_("ownerUUID", owner.m_20148_());
        tag.m_128405_("lifetime", 0);
        tag.m_128405_("spellLevel", spellLevel);
        level.m_7967_(prism);
    }
}
