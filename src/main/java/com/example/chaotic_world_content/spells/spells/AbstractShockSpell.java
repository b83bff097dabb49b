/*
 * Base for a targeted shock spell with two variants chosen by the fire flag: one shows fire burn
 * text and the other shows ice paralysis text. Every instance shares the same fixed cost, power,
 * 20-tick long cast, max level 10 and 12-second cooldown. Only the id, the school and the enable
 * toggle differ. A living target within 40 blocks is required before casting. Its UUID is stored
 * on the caster in onServerPreCast and resolved in onCast, which passes it to ShockRuntime.start
 * along with spell power and the fire flag. The stored key is cleared after every cast and on
 * cancel.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.ShockRuntime;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractShockSpell extends AbstractSpell {
    /**
     * targetKey is built from the path, so each shock spell keeps its own stored target.
     */
    private final ResourceLocation id; private final ResourceLocation school; private final boolean fire; private final String targetKey;

    /**
     * Mana is a flat 350 with no growth per level. Power is 18 plus 10 per level, so level 3 has
     * 18 + 2×10 = 38, given the framework's usual level-one base.
     */
    protected AbstractShockSpell(String path, ResourceLocation school, boolean fire) {
        this.id = new ResourceLocation("chaotic_spells", path); this.school = school; this.fire = fire; this.targetKey = "BielGG" + path + "Target";
        baseManaCost = 350; manaCostPerLevel = 0; baseSpellPower = 18; spellPowerPerLevel = 10; castTime = 20;
    }

    @Override public ResourceLocation getSpellResource() { return id; }
    /**
     * Always LONG, matching the castTime of 20 set in the constructor.
     */
    @Override public CastType getCastType() { return CastType.LONG; }
    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    @Override public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    @Override public AnimationHolder getCastStartAnimation() { return SpellAnimations.CHARGE_RAISED_HAND; }
    @Override public AnimationHolder getCastFinishAnimation() { return SpellAnimations.SPIT_FINISH_ANIMATION; }

    @Override public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The damage line shows the caster's actual spell power for this level. Range, radius,
        // burn and paralysis figures are fixed literals in this method.
        float damage = getSpellPower(spellLevel, caster);
        if (fire) return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(damage, 1)),
                Component.m_237110_("tooltip.chaotic_spells.shock.range", 40),
                Component.m_237110_("tooltip.chaotic_spells.fire_shock.radius", 6),
                Component.m_237110_("tooltip.chaotic_spells.fire_shock.burn", 3, 4, 30));
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(damage, 1)),
                Component.m_237110_("tooltip.chaotic_spells.shock.range", 40),
                Component.m_237110_("tooltip.chaotic_spells.ice_shock.paralysis", 7, 18),
                Component.m_237115_("tooltip.chaotic_spells.ice_shock.freeze_kill"));
    }

    @Override public DefaultConfig getDefaultConfig() {
        // The fire flag chooses which config toggle enables this variant.
        boolean active = fire ? LightweightConfig.fireShockEnabled() : LightweightConfig.iceShockEnabled();
        return new DefaultConfig().setMinRarity(SpellRarity.RARE).setSchoolResource(school).setMaxLevel(10)
                .setCooldownSeconds(12).setDeprecated(!active).setAllowCrafting(active).build();
    }

    @Override public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        // A tighter 0.2 tolerance than the 40-block search radius suggests. Casting is refused
        // outright when no living target is found.
        LivingEntity target = SpellTargeting.findLivingTarget(level, caster, 40F, 0.2F);
        return target != null && super.checkPreCastConditions(level, spellLevel, caster, data);
    }

    @Override public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        super.onServerPreCast(level, spellLevel, caster, data);
        // Searches again at pre-cast rather than reusing the earlier result. The UUID found here
        // is the one onCast will hit.
        LivingEntity target = SpellTargeting.findLivingTarget(level, caster, 40F, 0.2F);
        if (target != null) caster.getPersistentData().m_128362_(targetKey, target.m_20148_());
    }

    @Override public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // Nothing happens unless a target UUID was stored at pre-cast.
        if (level instanceof ServerLevel server && caster.getPersistentData().m_128403_(targetKey)) {
            UUID targetId = caster.getPersistentData().m_128342_(targetKey);
            Entity entity = server.m_8791_(targetId);
            // The target must resolve to a living entity in this server level and pass the m_6084_
            // check before the shock starts. Spell power is recomputed here for the cast level.
            if (entity instanceof LivingEntity target && target.m_6084_()) ShockRuntime.start(server, caster, target, this, getSpellPower(spellLevel, caster), fire);
        }
        // Cleared on every cast, including client-side calls and failed lookups.
        caster.getPersistentData().m_128473_(targetKey);
        super.onCast(level, spellLevel, caster, source, data);
    }

    @Override public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData data, boolean cancelled) {
        // Cancelled casts skip onCast, so the key is removed here instead.
        if (cancelled) caster.getPersistentData().m_128473_(targetKey);
        super.onServerCastComplete(level, spellLevel, caster, data, cancelled);
    }
}
