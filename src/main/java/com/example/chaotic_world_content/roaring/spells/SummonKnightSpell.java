/*
 * Defines a legendary shadow-school long-cast spell that, on the server, spawns one entity of type
 * roaring:roaring_knight_intro three blocks ahead of the caster and tags it with the caster and
 * spell level. Recast count, empty cast data and recast completion all pass through
 * IssSummonCompat, which receives the superclass values, so the summon can be tracked as a group.
 * onCast first asks IssSummonCompat whether a new group may start, then creates the group's cast
 * data and registers the spawned entity into it. It then reports whether anything spawned to
 * finishGroup, and only after that runs the base cast logic.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.SummonScaling;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

@AutoSpellConfig
public class SummonKnightSpell extends AbstractSpell {
    /**
     * Registry id under the chaotic_spells namespace; getSpellResource returns it.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "summon_knight");
    /**
     * Legendary minimum rarity, five levels and a 120-second cooldown in the shadow school.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(120.0)
            .build();

    /**
     * Mana is a flat 650 at every level because the per-level cost is 0, and spell power stays at
     * 1. The cast time of 160 is in ticks, which is 8 seconds at 20 ticks per second.
     */
    public SummonKnightSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 160;
        this.baseManaCost = 650;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The shown health grows linearly with level: 500 × level × the knight health multiplier,
        // rounded. For example, level 3 with a multiplier of 1.0 shows 1500.
        return List.of(
                Component.m_237115_("tooltip.chaotic_spells.summon_knight.assist"),
                Component.m_237110_("tooltip.chaotic_spells.summon_knight.health", Math.round(500.0 * spellLevel * SummonScaling.knightHealthMultiplier()))
        );
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.spawn")));
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity entity) {
        // The superclass recast count is handed to IssSummonCompat, which decides the value
        // actually used.
        return IssSummonCompat.recastCount(super.getRecastCount(spellLevel, entity));
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return IssSummonCompat.emptyCastData(super.getEmptyCastData());
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base recast handling runs only when IssSummonCompat returns true, so the compat
        // layer can fully take over finishing a recast.
        if (IssSummonCompat.handleRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable))
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // When a new summon group is refused, the base cast logic still runs but nothing is
        // spawned and finishGroup is never reached.
        if (IssSummonCompat.blocksNewGroup(this, entity, playerMagicData)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }
        // The group data must exist before spawning so the new entity can be registered into it.
        SummonedEntitiesCastData summonData = IssSummonCompat.createCastData(entity);

        // Stays false on the client, when the type is not registered, or when creation yields
        // null; finishGroup receives this flag.
        boolean introSpawned = false;
        if (level instanceof ServerLevel serverLevel) {
            EntityType<?> introType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("roaring:roaring_knight_intro"));
            if (introType != null) {
                Entity intro = introType.m_20615_(serverLevel);
                if (intro != null) {
                    // The look vector is normalised and scaled to length 3, but only its x and z
                    // parts are used, at the caster's own height. Looking level along +x places
                    // the entity 3 blocks east; looking 60° downward shrinks the horizontal offset
                    // to 1.5.
                    Vec3 look = entity.m_20154_().m_82541_().m_82490_(3.0);
                    // The entity takes the caster's yaw, with pitch forced to 0.
                    intro.m_7678_(entity.m_20185_() + look.f_82479_, entity.m_20186_(), entity.m_20189_() + look.f_82481_, entity.m_146908_(), 0.0F);
                    // The summon flag, the caster's UUID and the spell level are stored in the
                    // entity's persistent data under the Chaos* keys.
                    intro.getPersistentData().m_128379_("ChaosSummon", true);
                    intro.getPersistentData().m_128362_("ChaosSummoner", entity.m_20148_());
                    intro.getPersistentData().m_128405_("ChaosSummonLevel", spellLevel);
                    // The entity is added to the world before it is registered with the group.
                    serverLevel.m_7967_(intro);
                    IssSummonCompat.register(entity, intro, summonData);
                    introSpawned = true;
                }
            }
        }
        // finishGroup is called whether or not the spawn happened, and it runs before the base
        // cast logic.
        IssSummonCompat.finishGroup(this, spellLevel, entity, castSource, playerMagicData, summonData, introSpawned);
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
