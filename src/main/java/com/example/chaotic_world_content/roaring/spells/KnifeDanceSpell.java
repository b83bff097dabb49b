/*
 * Implements an instant shadow spell that rings a target with floating blades. onCast finds a
 * living target within 40 blocks and spawns 2 + 2×level blades, which is 4 at level 1 and 8 at
 * level 3. Each blade takes one of eight compass slots, four straight and four diagonal, about 4
 * blocks out from the target. It is frozen in place with no motion and tagged in persistent data
 * with its owner, its target, the spell level, its locked offset and a launch delay. With no
 * target, a cast-fail sound plays, but the base onCast still runs on both paths.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class KnifeDanceSpell extends AbstractSpell {
    /**
     * Registry key that identifies this spell; getSpellResource returns it.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "knife_dance");

    /**
     * Epic minimum rarity, shadow school, three levels and a 15-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(15)
            .build();

    public KnifeDanceSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 15;
        this.spellPowerPerLevel = 5;
        this.castTime = 10;
        this.baseManaCost = 50;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1))
        );
    }

    /**
     * Blade damage is exactly the library's spell power for this level and caster; only the
     * tooltip calls this, and the blades carry the spell level rather than a damage value.
     */
    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.shades_whoosh")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // The client side runs only the base cast, because blade entities are spawned on the
        // server alone.
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        LivingEntity targetEntity = SpellTargeting.findLivingTarget(level, entity, 40f, 0.2f);

        if (targetEntity != null) {
            // Slots already used in this cast, numbered 0 to 7; each number maps to one offset and
            // one blade type in the switch below.
            HashSet<Integer> occupiedSides = new HashSet<>();

            // Level 1 gives 4 blades, level 2 gives 6 and level 3 gives 8, so at the maximum level
            // every slot can be filled once.
            int maxBlades = 2 + (spellLevel * 2);

            for (int i = 0; i < maxBlades; i++) {
                int side = (int) (Math.random() * 8);

                // Get a side that isn't occupied yet (max 10 tries to prevent infinite loop)
                int tries = 0;
                // Each retry jumps 1 to 7 slots ahead, modulo 8, so it never lands on the same
                // slot twice in a row. After 10 failed tries the occupied slot is kept and two
                // blades share it.
                while (occupiedSides.contains(side) && tries < 10) {
                    side = (side + 1 + (int) (Math.random() * 7)) % 8;
                    tries++;
                }
                // Clearing once all eight slots are used lets a ninth or later blade start a fresh
                // ring; with 8 blades at most this point is never reached.
                if (occupiedSides.size() >= 8) {
                    occupiedSides.clear();
                }
                occupiedSides.add(side);

                // The radius falls between 3.8 and 4.2 blocks.
                double radius = 3.8 + Math.random() * 0.4;
                double ox = 0, oz = 0;

                Entity blade = null;
                // Diagonal slots scale both axes by 0.7071 so that they stay at the same distance
                // as the straight ones. For example, a radius of 4.0 gives offsets of ±2.83 on
                // each axis, and √(2.83² + 2.83²) ≈ 4.0.
                switch (side) {
                    case 0 -> { ox = 0; oz = -radius;  blade = RoaringModEntities.ROARING_BLADE.get().m_20615_(serverLevel); }
                    case 1 -> { ox = 0; oz = radius;   blade = RoaringModEntities.ROARING_BLADE_NORTH.get().m_20615_(serverLevel); }
                    case 2 -> { ox = radius; oz = 0;   blade = RoaringModEntities.ROARING_BLADE_WEST.get().m_20615_(serverLevel); }
                    case 3 -> { ox = -radius; oz = 0;  blade = RoaringModEntities.ROARING_BLADE_EAST.get().m_20615_(serverLevel); }
                    case 4 -> { ox = radius * 0.7071; oz = -radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_NORTHEAST.get().m_20615_(serverLevel); }
                    case 5 -> { ox = -radius * 0.7071; oz = -radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_NORTHWEST.get().m_20615_(serverLevel); }
                    case 6 -> { ox = radius * 0.7071; oz = radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_SOUTHEAST.get().m_20615_(serverLevel); }
                    case 7 -> { ox = -radius * 0.7071; oz = radius * 0.7071; blade = RoaringModEntities.ROARING_BLADE_SOUTHWEST.get().m_20615_(serverLevel); }
                }

                // When the target is the caster, blades may still be created but are never placed,
                // tagged or added to the level, and no fail sound plays.
                if (blade != null && targetEntity != entity) {
                    // Adds up to ±0.125 blocks of jitter on X and Z so that blades in the same
                    // slot do not overlap exactly. The stored lock offsets below exclude this
                    // jitter.
                    double bx = targetEntity.m_20185_() + ox + (Math.random() - 0.5) * 0.25;
                    double by = targetEntity.m_20186_() + 1.0;
                    double bz = targetEntity.m_20189_() + oz + (Math.random() - 0.5) * 0.25;
                    blade.m_7678_(bx, by, bz, 0, 0);
                    blade.m_20242_(true);
                    blade.m_20334_(0, 0, 0);

                    // These keys form the state the blade entity carries into the world; their
                    // names are how it is linked back to its caster, its target and its offset.
                    blade.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
                    blade.getPersistentData().m_128362_("targetUUID", targetEntity.m_20148_());
                    blade.getPersistentData().m_128405_("spellLevel", spellLevel);

                    blade.getPersistentData().m_128347_("lockOffsetX", ox);
                    blade.getPersistentData().m_128347_("lockOffsetZ", oz);
                    // A random delay of 25 to 34, so the blades do not all launch at once.
                    blade.getPersistentData().m_128405_("shootDelay", 25 + (int) (Math.random() * 10));
                    blade.getPersistentData().m_128379_("hasLaunched", false);
                    blade.getPersistentData().m_128379_("stoppedLocking", false);

                    serverLevel.m_7967_(blade);

                    serverLevel.m_6263_(null, bx, by, bz,
                            SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.summon_blade")),
                            SoundSource.HOSTILE, 1.0f, 1.0f);
                }
            }
        } else {
            level.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("irons_spellbooks:spell_cast_fail")), SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
