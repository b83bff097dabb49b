/*
 * Hands off to XSlashRuntime.launchPair, but only when the main-hand item is a sword that is a
 * spell container holding this spell. The damage passed is spell power plus the held item's
 * main-hand attack-damage modifiers. The pre-cast check enforces the sword rule and sends a red
 * chat warning at most once per 11 ticks, using a persistent-data stamp. onCast tests the sword
 * again before launching, and the tooltip shows the same sum.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SwordSpellContainerEvents;
import com.example.chaotic_world_content.spells.XSlashRuntime;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Sword-only spell: a forward slash and, 10 ticks later, a reversed one (XSlashRuntime). Damage is
 * 3 + (level - 1) + the sword's attack damage, the formula ShadowedZombieEntity uses.
 */
@AutoSpellConfig
public final class XSlashSpell extends AbstractDeltaruneEvocationSpell {
    public XSlashSpell() {
        super("x_slash", 40, 8, 3, 1, 0, 10, 4.0D, SpellRarity.UNCOMMON, LightweightConfig::xSlashEnabled);
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ONE_HANDED_HORIZONTAL_SWING_ANIMATION;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Without a caster the sword bonus is 0, and the tooltip shows spell power only.
        double swordDamage = caster == null ? 0.0D : swordDamage(caster.m_21205_());
        return List.of(Component.m_237110_("ui.irons_spellbooks.damage",
                Utils.stringTruncation(getSpellPower(spellLevel, caster) + (float) swordDamage, 1)));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        boolean validSwordCast = isValidSword(entity.m_21205_());
        long lastWarning = entity.getPersistentData().m_128454_("BielGGXSlashWarning");
        // A stamp at tick 200 silences failed checks up to tick 210; at 211 the gap is 11, so the
        // warning is sent and the stamp is rewritten.
        if (!validSwordCast && !level.f_46443_ && level.m_46467_() - lastWarning > 10L) {
            entity.m_213846_(Component.m_237113_("This spell requires a Sword-Type weapon to cast")
                    .m_130940_(ChatFormatting.RED));
            entity.getPersistentData().m_128356_("BielGGXSlashWarning", level.m_46467_());
        }
        // A non-sword returns false before the parent check is reached.
        return validSwordCast && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        ItemStack weapon = entity.m_21205_();
        // The held item is tested again at cast time, since it may have changed after the pre-cast
        // check.
        if (world instanceof ServerLevel server && isValidSword(weapon)) {
            XSlashRuntime.launchPair(server, entity, getSpellPower(spellLevel, entity) + (float) swordDamage(weapon));
        }
        // The parent onCast runs whether or not a slash was launched.
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * All three tests must pass: isSword, being a spell container, and holding this spell at a
     * slot index of 0 or more.
     */
    private boolean isValidSword(ItemStack stack) {
        return SwordSpellContainerEvents.isSword(stack)
                && ISpellContainer.isSpellContainer(stack)
                && ISpellContainer.get(stack).getIndexForSpell(this) >= 0;
    }

    /**
     * Adds the amount of every main-hand attack-damage modifier. Modifiers of 4 and 2 give 6, and
     * no modifiers give 0.
     */
    private static double swordDamage(ItemStack stack) {
        return stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(modifier -> modifier.m_22218_())
                .sum();
    }
}
