/*
 * Casts one instant volley of dark crystals that spread in a flat 70-degree arc around where the
 * caster is looking. On the server, onCast splits the look vector into a yaw angle and a
 * horizontal length. It then sweeps that yaw across the arc in equal steps, keeping the vertical
 * part of the look for every crystal. Each crystal is handed to
 * CrystalBarrageSpell.spawnDarkCrystal with a position and a velocity. The number of crystals
 * comes from getCrystals, which the tooltip also uses, so the two stay in step.
 */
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

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Instant spell. Throws a flat fan of roaring dark crystals along the caster's view. Damage comes
 * from the dark crystal tick (5 + 5 per level, times the owner's shadow multiplier).
 */
@AutoSpellConfig
public class DarkFanSpell extends AbstractSpell {
    /**
     * Total width of the fan in degrees, split evenly between the crystals.
     */
    private static final double FAN_DEGREES = 70.0;
    /**
     * Registry id "chaotic_spells:dark_fan"; the config caps the spell at level 3 with an 8-second
     * cooldown.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "dark_fan");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.UNCOMMON)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(8.0)
            .build();

    /**
     * A cast time of 0 goes with the INSTANT cast type, so the whole fan fires on a single onCast
     * call.
     */
    public DarkFanSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 0;
        this.baseManaCost = 40;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // These tooltip figures are computed here rather than read from the spawn code. The damage
        // line gives 10 at level 1 and 20 at level 3.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", 5 + 5 * spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.spell.projectiles", getCrystals(spellLevel))
        );
    }

    /**
     * 5 crystals at level 1, 7 at level 2 and 9 at level 3.
     */
    private int getCrystals(int spellLevel) {
        return 3 + spellLevel * 2;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.swing")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The look vector supplies both the yaw used for the sweep and the vertical component
            // that every crystal keeps.
            Vec3 look = entity.m_20154_();
            // The fan is laid out around the horizontal view; the pitch is added back to every
            // crystal, so looking up tilts the whole fan.
            double yaw = Math.atan2(look.f_82481_, look.f_82479_);
            // Length of the look's horizontal part, used to rescale each rotated direction.
            // Looking straight up makes it 0, so every crystal then gets the same vertical
            // direction.
            double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
            // Crystals start from a point three quarters of the way up the caster's height.
            Vec3 origin = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.75, 0.0);
            int count = getCrystals(spellLevel);
            // The arc is divided into count - 1 gaps so the first and last crystals sit on its
            // edges. At level 1 the count is 5, giving 17.5-degree steps at -35, -17.5, 0, 17.5
            // and 35 degrees from the yaw.
            double step = Math.toRadians(FAN_DEGREES) / (count - 1);
            double start = yaw - Math.toRadians(FAN_DEGREES) / 2.0;
            for (int i = 0; i < count; i++) {
                double angle = start + step * i;
                // cos goes to x and sin goes to z, matching the atan2(z, x) that produced the yaw.
                // The direction is normalized after the pitch is added back.
                Vec3 direction = new Vec3(Math.cos(angle) * horizontal, look.f_82480_, Math.sin(angle) * horizontal).m_82541_();
                // Each crystal appears 1.2 blocks out along its own direction and is given that
                // direction scaled to 0.5 as its velocity.
                Vec3 position = origin.m_82549_(direction.m_82490_(1.2));
                CrystalBarrageSpell.spawnDarkCrystal(serverLevel, entity, position, direction.m_82490_(0.5), spellLevel);
                serverLevel.m_8767_((SimpleParticleType) RoaringModParticleTypes.DARK_SMOKE.get(), position.f_82479_, position.f_82480_, position.f_82481_,
                        2, 0.05, 0.05, 0.05, 0.01);
            }
            // The slash sound plays once at the origin after the loop, not once per crystal.
            serverLevel.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")),
                    SoundSource.PLAYERS, 0.9F, 1.2F);
        }
        // The parent onCast runs on both client and server, after the server-side spawning.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
