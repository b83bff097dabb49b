/*
 * Channels a long cast that, on completion, spawns a RoaringDomainEntity around a living target.
 * The target must be found within 10 blocks both before the cast is allowed and again when the
 * cast starts. onServerPreCast stores the target's UUID in the caster's persistent data under
 * "RoaringSpellTarget", and onCast later reads it back. This makes the pre-cast step a required
 * first call. When casting finishes, the domain is placed on the stored target if it is still
 * loaded and alive. It is handed the caster, the target and a shadow power bonus taken from the
 * caster's attribute.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.entity.RoaringDomainEntity;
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

import java.util.List;
import java.util.Optional;
import java.util.UUID;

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
import net.minecraftforge.registries.ForgeRegistries;

@AutoSpellConfig
public class RoaringSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "roaring");

    /**
     * Legendary shadow crystal spell with a single level and a 60 second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.LEGENDARY).setSchoolResource(ShadowMagicRegistry.SHADOW_CRYSTAL.getId()).setMaxLevel(1).setCooldownSeconds(60.0D).build();

    /**
     * Mana cost is a flat 700 with no per-level growth. Cast time is 100 ticks for the long cast.
     */
    public RoaringSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 100;
        this.baseManaCost = 700;
    }

    public CastType getCastType() { return CastType.LONG; }

    public DefaultConfig getDefaultConfig() { return this.defaultConfig; }

    @Override
    public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }

    public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip hard-codes 700, so it must be edited by hand if baseManaCost changes.
        return List.of(Component.m_237110_("tooltip.chaotic_spells.roaring.ultimate_mana", new Object[] { Integer.valueOf(700) }));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Casting is refused unless a living target is found within 10 blocks. Only then are the
        // base class conditions checked.
        return (SpellTargeting.findLivingTarget(level, entity, 10.0F, 0.2F) != null) ? super.checkPreCastConditions(level, spellLevel, entity, playerMagicData) : false;
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // The target is searched again here rather than reused from the pre-cast check, so it may
        // differ if the view moved in between.
        super.onServerPreCast(level, spellLevel, entity, playerMagicData);
        LivingEntity target = SpellTargeting.findLivingTarget(level, entity, 10.0F, 0.2F);
        // Without a target nothing is stored, and onCast then relies on whatever value the key
        // already holds from an earlier cast, if any.
        if (target != null)
            entity.getPersistentData().m_128362_("RoaringSpellTarget", target.m_20148_());
        // The slash sound is looked up in the Forge registry. If it is not registered, the sound
        // is silently skipped.
        SoundEvent sound = (SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("roaring", "entity.knight.slash"));
        if (sound != null)
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // Missing key gives a null id, and the cast ends with only the base onCast.
            UUID targetId = entity.getPersistentData().m_128441_("RoaringSpellTarget") ? entity.getPersistentData().m_128342_("RoaringSpellTarget") : null;
            if (targetId != null) {
                Entity targetEntity = serverLevel.m_8791_(targetId);
                // The stored target must still be loaded in this server level, be a LivingEntity
                // and be alive. Otherwise no domain spawns even though the cast completed.
                if (targetEntity instanceof LivingEntity target && target.m_6084_()) {
                    float shadowPower = 0.0F;
                    // Shadow power is the attribute value minus 1, so 1.25 gives 0.25. It stays 0
                    // when the caster has no such attribute.
                    if (entity.m_21204_().m_22171_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()))
                        shadowPower = (float)entity.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()) - 1.0F;
                    RoaringDomainEntity domain = (RoaringDomainEntity)((EntityType)RoaringEntityRegistry.ROARING_DOMAIN.get()).m_20615_(serverLevel);
                    if (domain != null) {
                        // The domain is centred on the target's current position, not on the
                        // caster.
                        domain.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                        domain.setDomainData(entity, target, shadowPower);
                        serverLevel.m_7967_(domain);
                    }
                }
            }
        }
        // super.onCast runs on every path, including the client side and failed target lookups.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
