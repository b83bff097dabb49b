/*
 * Fires one RudeBusterProjectile, but only when the main-hand item is an axe that is a spell
 * container holding this spell. The pre-cast check enforces this and sends a throttled red chat
 * warning, using a tick stamp kept in persistent data. onCast tests the axe again before spawning.
 * The projectile's damage and the tooltip's damage use the same sum: spell power plus every
 * main-hand attack-damage modifier on the held item.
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

/**
 * Evocation spell cast from an axe that holds it. It fires the normal (not red) RudeBusterProjectile,
 * which brings the 2.75 splash and the 60-tick stun.
 */
@AutoSpellConfig
public final class RudeBusterSpell extends AbstractDeltaruneEvocationSpell {
    public RudeBusterSpell() {
        super("rude_buster", 160, 30, 15, 5, 20, 5, 10.0D, SpellRarity.RARE, LightweightConfig::rudeBusterEnabled);
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ONE_HANDED_VERTICAL_UPSWING_ANIMATION;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // With no caster the axe bonus is 0, so the tooltip shows spell power alone. With a caster
        // the bonus is added before stringTruncation formats the value.
        double axeDamage = caster == null ? 0.0D : axeDamage(caster.m_21205_());
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster) + (float) axeDamage, 1)),
                Component.m_237110_("tooltip.chaotic_spells.rude_buster.aoe", "2.75"),
                Component.m_237110_("tooltip.chaotic_spells.rude_buster.stun", 3)
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Same axe check and throttled warning as Red Buster, under its own stamp key.
        ItemStack heldStack = entity.m_21205_();
        boolean validAxeCast = isValidAxe(heldStack);
        // The warning repeats at most once every 11 ticks. With a stamp at time 100, a failed
        // check at 110 stays silent (gap 10), while one at 111 warns and restamps.
        long lastWarning = entity.getPersistentData().m_128454_("BielGGRudeBusterWarning");
        if (!validAxeCast && !level.f_46443_ && level.m_46467_() - lastWarning > 10L) {
            entity.m_213846_(Component.m_237113_("This spell requires an Axe-Type weapon to cast")
                    .m_130940_(ChatFormatting.RED));
            entity.getPersistentData().m_128356_("BielGGRudeBusterWarning", level.m_46467_());
        }
        // A failed axe test returns false without calling the parent check.
        return validAxeCast && super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        ItemStack weapon = entity.m_21205_();
        // The axe is tested again because the held item can change between the pre-cast check and
        // the cast.
        if (world instanceof ServerLevel server && isValidAxe(weapon)) {
            RudeBusterProjectile projectile = new RudeBusterProjectile(EntityRegistry.RUDE_BUSTER.get(), server);
            projectile.m_5602_(entity);
            // Spell power plus the axe's attack-damage modifiers, as the tooltip shows.
            projectile.configure(getSpellPower(spellLevel, entity) + (float) axeDamage(weapon), this);
            // The start point is the caster's position with Y lowered by 0.18, and the projectile
            // takes the caster's two rotation angles.
            projectile.m_7678_(entity.m_20185_(), entity.m_20188_() - 0.18D, entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            // 2.75 is the launch speed, and the final 0 means the shot has no random spread.
            projectile.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 2.75F, 0.0F);
            server.m_7967_(projectile);
            server.m_5594_(null, entity.m_20183_(), SpellRegistry.RUDE_LAUNCH.get(),
                    SoundSource.PLAYERS, 1.6F, 1.0F);
        }
        // The parent onCast runs even when no projectile was spawned, for example on the client or
        // after the axe was swapped.
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * All three tests must pass: the item counts as an axe, it is a spell container, and it holds
     * this spell at some slot index of 0 or higher.
     */
    private boolean isValidAxe(ItemStack stack) {
        return AxeSpellContainerEvents.isAxe(stack)
                && ISpellContainer.isSpellContainer(stack)
                && ISpellContainer.get(stack).getIndexForSpell(this) >= 0;
    }

    /**
     * Sums the amounts of all main-hand attack-damage modifiers on the stack. For modifiers of 5
     * and 1 the bonus is 6; an item with no such modifiers adds 0.
     */
    private static double axeDamage(ItemStack stack) {
        return stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(modifier -> modifier.m_22218_())
                .sum();
    }
}
