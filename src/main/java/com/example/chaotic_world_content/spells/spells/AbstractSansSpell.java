/*
 * Drives several evocation spells that share one class and are told apart by a Kind value. The
 * spell id, kind, cooldown and a per-spell persistent-data key are fixed at construction. BLUE,
 * GRAVITY and BAD_TIME need a living target. For these, the target is checked in
 * checkPreCastConditions, looked up again in onServerPreCast, and its UUID is stored on the
 * caster. onCast reads that UUID back, so the target chosen at cast start is the one that gets
 * hit. VOLLEY, BLASTER and CORRIDOR start their effect from the caster alone. onCast and a
 * cancelled onServerCastComplete both remove the stored key.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SansSpellRuntime;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSansSpell extends AbstractSpell {
    /**
     * Selects the tooltip line, the rarity, whether a target is needed, and which SansSpellRuntime
     * call onCast makes.
     */
    public enum Kind { VOLLEY, CORRIDOR, BLUE, GRAVITY, BLASTER, BAD_TIME }

    /**
     * targetKey includes the spell path, so two of these spells on one caster never overwrite each
     * other's stored target.
     */
    private final ResourceLocation id; private final Kind kind; private final int max; private final double cooldown; private final String targetKey;
    /**
     * Spell power is fixed at 2 with no growth per level. Damage shown in the tooltip comes from
     * LightweightConfig, not from spell power.
     */
    protected AbstractSansSpell(String path, Kind kind, int mana, int manaStep, int cast, int max, double cooldown) {
        this.id = new ResourceLocation("chaotic_spells", path); this.kind = kind; this.max = max; this.cooldown = cooldown; targetKey = "BielGGSansTarget_" + path;
        baseManaCost = mana; manaCostPerLevel = manaStep; baseSpellPower = 2; spellPowerPerLevel = 0; castTime = cast;
    }
    @Override public ResourceLocation getSpellResource() { return id; }
    @Override public CastType getCastType() { return castTime == 0 ? CastType.INSTANT : CastType.LONG; }
    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    @Override public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    @Override public AnimationHolder getCastStartAnimation() { return SpellAnimations.CHARGE_RAISED_HAND; }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Shows half of the configured damage, cut to two decimals. For example, a configured 9
        // displays as 4.5.
        String damage = Utils.stringTruncation(LightweightConfig.sansDamage(id) / 2F, 2);
        // This switch expression has no default, so it must cover every Kind. A new constant
        // without a case here will not compile.
        String key = switch (kind) {
            case VOLLEY -> "tooltip.chaotic_spells.sans.volley";
            case CORRIDOR -> "tooltip.chaotic_spells.sans.corridor";
            case BLUE -> "tooltip.chaotic_spells.sans.blue";
            case GRAVITY -> "tooltip.chaotic_spells.sans.gravity";
            case BLASTER -> "tooltip.chaotic_spells.sans.blaster";
            case BAD_TIME -> "tooltip.chaotic_spells.sans.bad_time";
        };
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.sans.damage", damage),
                Component.m_237115_("tooltip.chaotic_spells.sans.bypass"),
                Component.m_237115_(key));
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // The enable lookup uses the id's path (m_135815_). BAD_TIME needs legendary rarity and
        // all other kinds need rare. The max level is 1 for every kind.
        boolean active = LightweightConfig.sansSpellEnabled(id.m_135815_());
        return new DefaultConfig().setMinRarity(kind == Kind.BAD_TIME ? SpellRarity.LEGENDARY : SpellRarity.RARE)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE).setMaxLevel(1).setCooldownSeconds(cooldown)
                .setDeprecated(!active).setAllowCrafting(active).build();
    }

    /**
     * Only these three kinds fail to cast without a target. Their patterns are aimed at another
     * entity.
     */
    private boolean needsTarget() { return kind == Kind.BLUE || kind == Kind.GRAVITY || kind == Kind.BAD_TIME; }
    /**
     * Search range is 40 with a 0.3 tolerance. This is used both for the pre-cast check and for
     * the pre-cast lookup.
     */
    private LivingEntity target(Level level, LivingEntity caster) { return SpellTargeting.findLivingTarget(level, caster, 40F, 0.3F); }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        // Kinds that need no target skip the search result and go straight to the base checks.
        if (needsTarget() && target(level, caster) == null) return false;
        return super.checkPreCastConditions(level, spellLevel, caster, data);
    }

    /**
     * Runs the search a second time. If nothing is found, no key is written and onCast does
     * nothing for targeted kinds.
     */
    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        super.onServerPreCast(level, spellLevel, caster, data);
        // Remember the target picked at cast start so the finished cast hits the same entity
        LivingEntity t = target(level, caster); if (t != null) caster.getPersistentData().m_128362_(targetKey, t.m_20148_());
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // Effects start only on the server side. The key cleanup below still runs on both sides.
        if (level instanceof ServerLevel server) {
            if (kind == Kind.VOLLEY) SansSpellRuntime.boneVolley(server, caster, spellLevel);
            else if (kind == Kind.BLASTER) SansSpellRuntime.gaster(server, caster, spellLevel);
            else if (kind == Kind.CORRIDOR) SansSpellRuntime.start(server, caster, caster, SansSpellRuntime.Pattern.CORRIDOR, spellLevel);
            else if (caster.getPersistentData().m_128403_(targetKey)) {
                // The stored UUID is resolved in this server level. If the entity is gone or is
                // not living, no pattern starts.
                Entity entity = server.m_8791_(caster.getPersistentData().m_128342_(targetKey));
                if (entity instanceof LivingEntity target) SansSpellRuntime.start(server, caster, target,
                        switch (kind) {
                            case BLUE -> SansSpellRuntime.Pattern.BLUE;
                            case GRAVITY -> SansSpellRuntime.Pattern.GRAVITY;
                            // Only BLUE, GRAVITY and BAD_TIME reach this switch, so default stands
                            // for BAD_TIME.
                            default -> SansSpellRuntime.Pattern.BAD_TIME;
                        }, spellLevel);
            }
        }
        // Removed after every cast, whether or not a pattern started, so a stale target never
        // carries into the next cast.
        caster.getPersistentData().m_128473_(targetKey);
        super.onCast(level, spellLevel, caster, source, data);
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData data, boolean cancelled) {
        // A cancelled cast never reaches onCast, so the stored target is cleared here instead.
        if (cancelled) caster.getPersistentData().m_128473_(targetKey);
        super.onServerCastComplete(level, spellLevel, caster, data, cancelled);
    }
}
