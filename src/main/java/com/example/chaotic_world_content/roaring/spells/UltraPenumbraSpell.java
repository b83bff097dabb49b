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

import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Single-level continuous ultimate, the player's version of the Kaizo Knight's Ultra Penumbra. The
 * caster is held in place (roaring:shaded, plus relics:stun when that mod is present) while every
 * onCast call (one wave) spends mana and fires the next part of the sequence at the target locked
 * at cast start: crystal rings, then a crystal swirl, then prisms, rings and quick slashes, and on
 * the last wave every crystal the caster owns is pulled back and bursts. The casting_ultra_penumbra
 * flag is cleared, with both effects, by RoaringIntegrationEvents once the cast is over.
 */
@AutoSpellConfig
public class UltraPenumbraSpell extends AbstractSpell {
    private static final String CASTING_FLAG = "casting_ultra_penumbra";
    private static final String TARGET_KEY = "UltraPenumbraTarget";
    private static final String WAVE_KEY = "UltraPenumbraWave";
    /**
     * One wave per continuous onCast call, which comes every 10 ticks of the 200-tick cast.
     */
    private static final int WAVES = 20;
    private static final List<RegistryObject<? extends EntityType<?>>> QUICK_SLASHES = List.of(
            RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH, RoaringModEntities.WEST_TO_EAST_QUICK_SLASH,
            RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH, RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH);

    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "ultra_penumbra");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW_CRYSTAL.getId())
            .setMaxLevel(1)
            .setCooldownSeconds(90.0)
            .build();

    public UltraPenumbraSpell() {
        // 35 mana per wave, 700 over the whole cast like the Roaring ultimate.
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = WAVES * 10;
        this.baseManaCost = 35;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.spell.duration", (this.castTime / 20) + "s"),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 32)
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.draw_strong_power")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return RoaringSpellHelper.findTarget(level, entity, 32.0F) != null && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        super.onServerPreCast(level, spellLevel, entity, playerMagicData);
        CompoundTag data = entity.getPersistentData();
        LivingEntity target = RoaringSpellHelper.findTarget(level, entity, 32.0F);
        if (target != null) {
            data.m_128362_(TARGET_KEY, target.m_20148_());
        }
        data.m_128405_(WAVE_KEY, 0);
        data.m_128379_(CASTING_FLAG, true);
        // Both effects last a little past the cast; the integration events remove them as soon
        // as the cast ends.
        int duration = this.castTime + 20;
        entity.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), duration, 0, false, false));
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("relics", "stun"));
        if (stun != null) {
            entity.m_7292_(new MobEffectInstance(stun, duration, 0, false, false));
        }
        entity.m_20256_(Vec3.f_82478_);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            CompoundTag data = entity.getPersistentData();
            int wave = data.m_128451_(WAVE_KEY) + 1;
            data.m_128405_(WAVE_KEY, wave);
            entity.m_20256_(Vec3.f_82478_);
            LivingEntity target = resolveTarget(serverLevel, entity);
            if (target != null) {
                if (wave <= 6) {
                    spawnCrystalRing(serverLevel, entity, target, 5, wave * 0.75, 0.46, spellLevel);
                } else if (wave <= 12) {
                    spawnSwirl(serverLevel, entity, wave, spellLevel);
                } else if (wave < WAVES) {
                    spawnCrystalRing(serverLevel, entity, target, 3, serverLevel.f_46441_.m_188500_() * Math.PI * 2.0, 0.72, spellLevel);
                    PrismRainSpell.spawnPrism(serverLevel, entity, target, 20.0, spellLevel);
                    PrismRainSpell.spawnPrism(serverLevel, entity, target, 24.0, spellLevel);
                    if (wave % 2 == 0) {
                        spawnQuickSlash(serverLevel, entity, target, serverLevel.f_46441_.m_188503_(QUICK_SLASHES.size()), spellLevel);
                    }
                }
            }
            if (wave == 13) {
                serverLevel.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summoning_loop")),
                        SoundSource.PLAYERS, 1.4F, 0.8F);
            }
            // The last wave calls back every crystal the caster owns within 96 blocks; the dark
            // crystal tick flies them home and bursts them after 30 ticks.
            if (wave >= WAVES) {
                for (DarkCrystalEntity crystal : serverLevel.m_6443_(DarkCrystalEntity.class, entity.m_20191_().m_82400_(96.0),
                        crystal -> crystal.getPersistentData().m_128403_("ownerUUID")
                                && entity.m_20148_().equals(crystal.getPersistentData().m_128342_("ownerUUID")))) {
                    crystal.getPersistentData().m_128379_("pullingBack", true);
                    crystal.getPersistentData().m_128405_("pullTimer", 0);
                }
                serverLevel.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")),
                        SoundSource.PLAYERS, 2.5F, 0.7F);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        entity.getPersistentData().m_128473_(TARGET_KEY);
        entity.getPersistentData().m_128473_(WAVE_KEY);
        super.onServerCastComplete(level, spellLevel, entity, playerMagicData, cancelled);
    }

    /**
     * The target locked at cast start while it lives; otherwise whatever is in sight now.
     */
    private static LivingEntity resolveTarget(ServerLevel level, LivingEntity caster) {
        CompoundTag data = caster.getPersistentData();
        if (data.m_128403_(TARGET_KEY)) {
            Entity locked = level.m_8791_(data.m_128342_(TARGET_KEY));
            if (locked instanceof LivingEntity living && living.m_6084_()) {
                return living;
            }
        }
        LivingEntity target = RoaringSpellHelper.findTarget(level, caster, 32.0F);
        if (target == null) {
            return null;
        }
        data.m_128362_(TARGET_KEY, target.m_20148_());
        return target;
    }

    /**
     * Crystals spaced evenly on a 2.6-block ring around the caster, each 0.22 higher than the
     * last, all flying at the target's chest.
     */
    private static void spawnCrystalRing(ServerLevel level, LivingEntity caster, LivingEntity target, int count, double offset, double speed, int spellLevel) {
        Vec3 center = caster.m_20182_().m_82520_(0.0, 1.4, 0.0);
        for (int i = 0; i < count; i++) {
            double angle = offset + Math.PI * 2.0 * i / count;
            Vec3 origin = center.m_82520_(Math.cos(angle) * 2.6, 0.35 + i * 0.22, Math.sin(angle) * 2.6);
            CrystalBarrageSpell.spawnDarkCrystal(level, caster, origin, RoaringSpellHelper.aimAt(origin, target, 0.55).m_82490_(speed), spellLevel);
        }
    }

    /**
     * Four crystals 90 degrees apart on a 5-block circle, thrown along the circle; the swirl turns
     * further with every wave.
     */
    private static void spawnSwirl(ServerLevel level, LivingEntity caster, int wave, int spellLevel) {
        Vec3 center = caster.m_20182_().m_82520_(0.0, 1.4, 0.0);
        double acceleration = 0.11 + (wave - 7) * 0.03;
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI / 2.0 * i + wave * 10.0 * acceleration;
            Vec3 origin = center.m_82520_(Math.cos(angle) * 5.0, Math.sin(wave * 0.7 + i) * 2.0, Math.sin(angle) * 5.0);
            Vec3 tangent = new Vec3(-Math.sin(angle), 0.05, Math.cos(angle)).m_82541_().m_82490_(0.72 + acceleration * 2.0);
            CrystalBarrageSpell.spawnDarkCrystal(level, caster, origin, tangent, spellLevel);
        }
    }

    /**
     * A quick slash 2.15 blocks from the target, on the side its direction index names.
     */
    private static void spawnQuickSlash(ServerLevel level, LivingEntity caster, LivingEntity target, int index, int spellLevel) {
        Entity slash = QUICK_SLASHES.get(index).get().m_20615_(level);
        if (slash == null) {
            return;
        }
        double angle = Math.PI * 2.0 * index / 8.0;
        slash.m_7678_(target.m_20185_() + Math.cos(angle) * 2.15, target.m_20186_() + 0.8, target.m_20189_() + Math.sin(angle) * 2.15, 0.0F, 0.0F);
        CompoundTag tag = slash.getPersistentData();
        tag.m_128362_("ownerUUID", caster.m_20148_());
        tag.m_128405_("slashTimer", 0);
        tag.m_128405_("spellLevel", spellLevel);
        level.m_7967_(slash);
    }
}
