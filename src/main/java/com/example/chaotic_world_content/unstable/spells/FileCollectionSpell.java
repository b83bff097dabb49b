/*
 * On the server, gathers the item entities and experience orbs inside a box around the caster and
 * teleports each one onto the caster. getRadius feeds both the tooltip line and the search box.
 * Both spell-power fields are zero, and no damage or power value is read during the cast.
 */
package com.example.chaotic_world_content.unstable.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

/**
 * Instant spell that collects the dropped items and experience orbs around the caster, moving
 * them onto the caster.
 */
@AutoSpellConfig
public class FileCollectionSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "file_collection");

    public FileCollectionSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
        this.baseManaCost = 30;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(Component.m_237110_("ui.irons_spellbooks.radius", new Object[]{(int) getRadius(spellLevel)}));
    }

    // 12, 16 and 20 blocks for levels 1 to 3.
    private double getRadius(int spellLevel) {
        // The tooltip truncates this with (int), which drops nothing here because 8 + 4 × level is
        // a whole number for any whole level.
        return 8.0D + 4.0D * spellLevel;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.UNCOMMON, 3, 10.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            double radius = getRadius(spellLevel);
            // The caster's box is grown by the radius on every axis, so the search area is a box
            // rather than a sphere, reaching as far above and below as sideways. Only entities
            // passing m_6084_ are kept.
            List<Entity> files = serverLevel.m_6443_(Entity.class, entity.m_20191_().m_82400_(radius),
                    found -> (found instanceof ItemEntity || found instanceof ExperienceOrb) && found.m_6084_());
            for (Entity file : files) {
                // Every collected entity ends up on the same point, the caster's feet coordinates.
                file.m_6021_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            }
        }
        // Runs on the client as well, where nothing is collected.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
