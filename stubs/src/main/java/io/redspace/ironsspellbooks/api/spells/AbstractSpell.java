// Stand-in for ISS's AbstractSpell (not the real class): spell stats and the cast lifecycle, with mana, cooldown and recasts in MagicData.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import standin.HostLog;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    /**
     * A subclass that does not override this gets the id irons_spellbooks:none in this stub. In
     * ISS this method is abstract, so every spell must supply its own id.
     */
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("irons_spellbooks", "none");
    }

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig();
    }

    public CastType getCastType() {
        return CastType.INSTANT;
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    /**
     * Enabled, max level, school and cooldown are all read from getDefaultConfig in this stub. ISS
     * reads them from its server spell config, which can override those defaults.
     */
    public boolean isEnabled() {
        return getDefaultConfig().enabled;
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public SpellRarity getRarity(int spellLevel) {
        SpellRarity min = getDefaultConfig().minRarity;
        int steps = SpellRarity.LEGENDARY.ordinal() - min.ordinal();
        int span = Math.max(1, getMaxLevel() - getMinLevel());
        int index = min.ordinal() + Math.max(0, spellLevel - getMinLevel()) * steps / span;
        return SpellRarity.values()[Math.min(index, SpellRarity.LEGENDARY.ordinal())];
    }

    public int getManaCost(int spellLevel) {
        return baseManaCost + manaCostPerLevel * (spellLevel - 1);
    }

    public int getCastTime(int spellLevel) {
        return castTime;
    }

    public float getSpellPower(int spellLevel, LivingEntity caster) {
        return (baseSpellPower + spellPowerPerLevel * (spellLevel - 1)) * getEntityPowerMultiplier(caster);
    }

    public float getEntityPowerMultiplier(LivingEntity caster) {
        if (caster == null) {
            return 1.0F;
        }
        SchoolType school = getSchoolType();
        double schoolPower = school == null ? 1.0D : Utils.attributeValue(caster, school.getPowerAttribute(), 1.0D);
        return (float) (Utils.attributeValue(caster, AttributeRegistry.SPELL_POWER, 1.0D) * schoolPower);
    }

    public SpellDamageSource getDamageSource(Entity attacker) {
        return getDamageSource(attacker, attacker);
    }

    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) {
        return new SpellDamageSource(projectile, attacker, this);
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.ANIMATION_INSTANT_CAST;
    }

    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ANIMATION_INSTANT_CAST;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    public int getRecastCount(int spellLevel, LivingEntity caster) {
        return 0;
    }

    public ICastDataSerializable getEmptyCastData() {
        return null;
    }

    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
    }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return true;
    }

    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }

    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        if (playerMagicData != null) {
            playerMagicData.resetCastingState();
        }
    }

    public boolean attemptInitiateCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource) {
        MagicData magicData = MagicData.getPlayerMagicData(entity);
        if (magicData.isCasting()) {
            HostLog.log("spell", entity + " is already casting " + magicData.getCastingSpellId());
            return false;
        }
        if (castSource.consumesMana() && magicData.getMana() < getManaCost(spellLevel)) {
            HostLog.log("spell", entity + " lacks mana for " + getSpellId() + " (" + magicData.getMana() + "/" + getManaCost(spellLevel) + ")");
            return false;
        }
        if (castSource.triggersCooldown() && magicData.isOnCooldown(this)) {
            HostLog.log("spell", getSpellId() + " is on cooldown for " + entity);
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(entity, getSpellId(), getSchoolType()))) {
            HostLog.log("spell", getSpellId() + " cast by " + entity + " was cancelled");
            return false;
        }
        if (!checkPreCastConditions(level, spellLevel, entity, magicData)) {
            HostLog.log("spell", getSpellId() + " cast by " + entity + " failed its pre-cast conditions");
            return false;
        }
        int duration = getCastType() == CastType.INSTANT ? 0 : getCastTime(spellLevel);
        magicData.initiateCast(this, spellLevel, duration, castSource);
        onServerPreCast(level, spellLevel, entity, magicData);
        if (duration <= 0) {
            castSpell(level, spellLevel, entity, castSource, true);
            onServerCastComplete(level, spellLevel, entity, magicData, false);
            magicData.resetCastingState();
        } else {
            HostLog.log("spell", entity + " starts casting " + getSpellId() + " level " + spellLevel + " (" + duration + " ticks)");
        }
        return true;
    }

    public void castSpell(Level level, int spellLevel, LivingEntity entity, CastSource castSource, boolean triggerCooldown) {
        MagicData magicData = MagicData.getPlayerMagicData(entity);
        SpellOnCastEvent event = new SpellOnCastEvent(entity, getManaCost(spellLevel));
        MinecraftForge.EVENT_BUS.post(event);
        boolean recast = magicData.getPlayerRecasts().hasRecastForSpell(this);
        HostLog.log("spell", entity + " casts " + getSpellId() + " level " + spellLevel + (recast ? " (recast)" : ""));
        onCast(level, spellLevel, entity, castSource, magicData);
        if (castSource.consumesMana()) {
            magicData.addMana(-event.getManaCost());
        }
        if (triggerCooldown && castSource.triggersCooldown()) {
            // The cooldown here is the configured seconds times 20 ticks, with no scaling by the
            // caster's cooldown-reduction attribute. ISS scales the cooldown by that attribute.
            magicData.addCooldown(this, (int) (getDefaultConfig().cooldownInSeconds * 20.0D));
        }
        if (recast) {
            magicData.getPlayerRecasts().decrementRecastCount(getSpellId());
        }
    }
}
