/*
 * Leaves the actual casting to MultiTaskRuntime.castSelection and only gates and forwards here. A
 * missing ring and an empty stored list are refused in the same way. onCast passes spellLevel, the
 * cast source and the magic data through unchanged. spellLevel + 1 appears here only in the
 * tooltip, and any count applied to the selection comes from the runtime.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.unstable.MultiTaskRuntime;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Casts, at once, the spells chosen on the equipped Taskontrol ring: up to level + 1 of them.
 */
@AutoSpellConfig
public class MultiTaskSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "multi_task");

    public MultiTaskSpell() {
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
        this.baseManaCost = 100;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Level 1 shows 2 spells and level 5 shows 6.
        return List.of(Component.m_237110_("tooltip.chaotic_spells.multi_task.spells", new Object[]{spellLevel + 1}));
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.EPIC, 5, 30.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    /**
     * Refused unless the caster is a player wearing a Taskontrol ring with a selection.
     */
    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // orElse(true) turns "no ring found" into the same refusal as an empty list. The player
        // pattern match fails first for other casters, so no ring lookup is made for them.
        if (!(entity instanceof Player player)
                || TaskontrolRingItem.getEquippedRing(player).map(ring -> TaskontrolRingItem.getSelectedSpells(ring).isEmpty()).orElse(true)) {
            return false;
        }
        return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only the server forwards; the super call below still runs on both sides.
        if (!level.f_46443_ && entity instanceof Player player) {
            MultiTaskRuntime.castSelection(level, spellLevel, player, castSource, playerMagicData);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
