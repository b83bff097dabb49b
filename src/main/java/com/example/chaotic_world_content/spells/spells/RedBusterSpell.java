/*
 * Defines an axe-only evocation spell that fires a red RudeBusterProjectile. Its damage is spell
 * power plus the summed main-hand modifier values of the held weapon. The same three-part check
 * gates both checkPreCastConditions and onCast: AxeSpellContainerEvents.isAxe, the item being a
 * spell container, and this spell being present in it. axeDamage feeds both the tooltip and the
 * projectile. A failing caster gets a red chat warning, throttled by a time stamp kept in its
 * persistent data.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.AxeSpellContainerEvents;
import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public final class RedBusterSpell extends AbstractDeltaruneEvocationSpell {
    public RedBusterSpell() {
        super("red_buster", 480, 45, 32, 9, 28, 5, 16.0D, SpellRarity.LEGENDARY, LightweightConfig::redBusterEnabled);
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ONE_HANDED_VERTICAL_UPSWING_ANIMATION;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // A null caster adds 0, so the line shows spell power alone. Example: power 30 with a
        // weapon whose modifiers sum to 9 shows 39.
        double axeDamage = caster == null ? 0.0D : axeDamage(caster.m_21205_());
        // The area and stun figures are fixed literals and do not scale with level.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.red_buster.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster) + (float) axeDamage, 1)),
                Component.m_237110_("tooltip.chaotic_spells.red_buster.aoe", "4.25"),
                Component.m_237110_("tooltip.chaotic_spells.red_buster.stun", 5),
                Component.m_237115_("tooltip.chaotic_spells.red_buster.axe_effects")
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        ItemStack heldStack = entity.m_21205_();
        // All three conditions must hold. An axe that is not a spell container, or one that lacks
        // this spell, is rejected.
        boolean validAxeCast = AxeSpellContainerEvents.isAxe(heldStack)
                && ISpellContainer.isSpellContainer(heldStack)
                && ISpellContainer.get(heldStack).getIndexForSpell(this) >= 0;
        long lastWarning = entity.getPersistentData().m_128454_("BielGGRedBusterWarning");
        // The warning is sent only when !level.f_46443_ and the value from m_46467_ exceeds the
        // stored stamp by more than 10. Example: a stamp of 100 suppresses repeats until 111.
        if (!validAxeCast && !level.f_46443_ && level.m_46467_() - lastWarning > 10L) {
            entity.m_213846_(Component.m_237113_("This spell requires an Axe-Type weapon to cast")
                    .m_130940_(ChatFormatting.RED));
            entity.getPersistentData().m_128356_("BielGGRedBusterWarning", level.m_46467_());
        }
        // The base checks are evaluated only after the axe check passes, so an invalid weapon
        // returns false without them.
        return validAxeCast && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        ItemStack weapon = entity.m_21205_();
        // The axe check is repeated here. If the held item changed after the pre-cast check, no
        // projectile is fired, though the base onCast still runs.
        if (world instanceof ServerLevel server
                && AxeSpellContainerEvents.isAxe(weapon)
                && ISpellContainer.isSpellContainer(weapon)
                && ISpellContainer.get(weapon).getIndexForSpell(this) >= 0) {
            RudeBusterProjectile projectile = new RudeBusterProjectile(EntityRegistry.RUDE_BUSTER.get(), server);
            projectile.m_5602_(entity);
            // configureRed gets the same power-plus-weapon sum the tooltip shows, together with
            // this spell.
            projectile.configureRed(getSpellPower(spellLevel, entity) + (float) axeDamage(weapon), this);
            // The projectile is placed at the caster's position, 0.18 below the m_20188_ height,
            // facing the caster's yaw and pitch. The launch call then passes 2.75 and zeros for
            // its other numeric arguments.
            projectile.m_7678_(entity.m_20185_(), entity.m_20188_() - 0.18D, entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            projectile.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 2.75F, 0.0F);
            server.m_7967_(projectile);
            server.m_5594_(null, entity.m_20183_(), SpellRegistry.RED_BUSTER_LAUNCH.get(),
                    SoundSource.PLAYERS, 1.8F, 0.95F);
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    private static double axeDamage(ItemStack stack) {
        // This sums the m_22218_ values of the modifiers under Attributes.f_22281_ for the main
        // hand. A stack with none gives 0. Modifiers of 5 and 3 give 8, whatever their operation.
        return stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(modifier -> modifier.m_22218_())
                .sum();
    }
}
