/*
 * Starts a shadow control effect on a living target within 35 blocks, found by SpellTargeting
 * along the caster's view. checkPreCastConditions blocks the cast when no target other than the
 * caster is found. onCast searches again on the server and passes the target, the spell level and
 * the spell power to ShadowSpellEvents.startShadowControl. It then plays a charge sound at the
 * target. The effect itself is handled by ShadowSpellEvents.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowSpellEvents;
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
public class ShadowControlSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "shadow_control");

    /**
     * Epic shadow-school spell with five levels and a 20 second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.EPIC).setSchoolResource(ShadowMagicRegistry.SHADOW.getId()).setMaxLevel(5).setCooldownSeconds(20.0D).build();

    /**
     * castTime is 0, matching the instant cast type.
     */
    public ShadowControlSpell() {
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 3;
        this.castTime = 0;
        this.baseManaCost = 250;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.shadow_control.hold", new Object[]{(5 + Math.max(0, spellLevel - 1) * 2) + "s"}),
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)}),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", new Object[]{35}));
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return this.defaultConfig; }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.reverse_charge")));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        LivingEntity target = SpellTargeting.findLivingTarget(level, entity, 35.0F, 0.2F);
        // The caster never counts as its own target. Rejecting it here keeps the cast, mana and
        // cooldown from being used with no valid target.
        if (target == null || target == entity) return false;
        return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The target is looked up again at cast time because nothing from the pre-cast check
            // is stored. If it is gone by now, the cast still completes but has no effect.
            LivingEntity target = SpellTargeting.findLivingTarget(level, entity, 35.0F, 0.2F);
            if (target != null && target != entity) {
                ShadowSpellEvents.startShadowControl(entity, target, spellLevel, getSpellPower(spellLevel, entity));
                // The strong charge sound is played at the target's position, while the reverse
                // charge start sound comes from getCastStartSound.
                serverLevel.m_6263_(null,
                        target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.strong_charge")),
                        SoundSource.PLAYERS, 1.3F, 0.9F);
            }
        }
        // super.onCast runs on every path, whether or not a target was found.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
