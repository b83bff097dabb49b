// Stand-in for ISS's MagicData (not the real class): per living entity mana, cooldowns, recasts and the spell being cast; tick() runs long and continuous casts to their end.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    /**
     * Data lives per entity in this weak map here; Iron's Spells attaches it to players as a
     * capability.
     */
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private final LivingEntity owner;
    private final PlayerRecasts playerRecasts;
    private final Map<String, Integer> cooldowns = new HashMap<>();
    private float mana;
    private AbstractSpell castingSpell;
    private int castingLevel;
    private CastSource castSource;
    private int castDurationRemaining;
    private int castTicks;

    private MagicData(LivingEntity owner) {
        this.owner = owner;
        this.playerRecasts = new PlayerRecasts(owner);
        this.mana = (float) Utils.attributeValue(owner, AttributeRegistry.MAX_MANA, 100.0D);
    }

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(entity, MagicData::new);
        }
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = Math.max(0.0F, mana);
    }

    public void addMana(float amount) {
        setMana(mana + amount);
    }

    public PlayerRecasts getPlayerRecasts() {
        return playerRecasts;
    }

    public boolean isCasting() {
        return castingSpell != null;
    }

    public String getCastingSpellId() {
        return castingSpell == null ? "" : castingSpell.getSpellId();
    }

    public int getCastingSpellLevel() {
        return castingLevel;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource source) {
        this.castingSpell = spell;
        this.castingLevel = spellLevel;
        this.castDurationRemaining = castDuration;
        this.castSource = source;
        this.castTicks = 0;
    }

    public void resetCastingState() {
        this.castingSpell = null;
        this.castingLevel = 0;
        this.castDurationRemaining = 0;
        this.castSource = null;
        this.castTicks = 0;
    }

    public boolean isOnCooldown(AbstractSpell spell) {
        return cooldowns.getOrDefault(spell.getSpellId(), 0) > 0;
    }

    public void addCooldown(AbstractSpell spell, int ticks) {
        if (ticks > 0) {
            cooldowns.put(spell.getSpellId(), ticks);
        }
    }

    /**
     * This tick never regenerates mana, unlike Iron's Spells, where mana refills over time while
     * the player ticks.
     */
    public void tick() {
        cooldowns.replaceAll((id, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
        playerRecasts.tick();
        if (castingSpell == null) {
            return;
        }
        AbstractSpell spell = castingSpell;
        castTicks++;
        if (spell.getCastType() == CastType.CONTINUOUS && castTicks % 10 == 0) {
            spell.castSpell(owner.m_9236_(), castingLevel, owner, castSource, false);
        }
        if (--castDurationRemaining <= 0) {
            if (spell.getCastType() == CastType.LONG) {
                spell.castSpell(owner.m_9236_(), castingLevel, owner, castSource, true);
            }
            spell.onServerCastComplete(owner.m_9236_(), castingLevel, owner, this, false);
            if (castingSpell == spell) {
                resetCastingState();
            }
        }
    }
}
