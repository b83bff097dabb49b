/*
 * A curio item that, when used, picks a random enabled spell of its school, rolls a spell level,
 * charges experience levels and stores the spell on the stack in a one-slot spell container. The
 * school arrives as a supplier of a registry object and is only resolved when a method runs, never
 * in the constructor. The schoolId string builds the tooltip translation keys, and the assign
 * sound is the resolved school's cast sound. A stack carrying the spellAssigned flag refuses a
 * second assignment.
 */
package com.example.chaotic_world_content.compat.traveloptics;

import com.gametechbc.traveloptics.api.item.AbstractSchoolEchoCurio;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.SlotContext;

public final class BielggSchoolEchoItem extends AbstractSchoolEchoCurio {
    private final Supplier<RegistryObject<SchoolType>> school;
    private final String schoolId;

    public BielggSchoolEchoItem(Item.Properties properties, Supplier<RegistryObject<SchoolType>> school, String schoolId) {
        super(properties);
        this.school = school;
        this.schoolId = schoolId;
    }

    @Override protected RegistryObject<SchoolType> getSchool() { return school.get(); }

    @Override protected Component getAssignedHoverText() {
        return Component.m_237115_("item.chaotic_spells.random_imbue_curio." + schoolId + "_assigned.tooltip").m_130940_(ChatFormatting.DARK_GREEN);
    }

    @Override protected Component getUnassignedHoverText() {
        return Component.m_237115_("item.chaotic_spells.echo." + schoolId + "_unassigned.tooltip").m_130940_(ChatFormatting.YELLOW);
    }

    @Override protected SoundEvent getAssignSound() {
        return getSchool().get().getCastSound();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41784_();
        // The flag is set only after a spell has been stored on the stack, so each echo holds one
        // spell and later uses just show the red message.
        if (tag.m_128441_("spellAssigned")) {
            player.m_5661_(Component.m_237115_("item.traveloptics.spell_imbuing_curio.already_assigned.message").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }

        // The candidate list is rebuilt from the enabled spells on every use; a school with no
        // enabled spells makes the use fail with no message and no cost.
        List<AbstractSpell> spells = SpellRegistry.getEnabledSpells().stream()
            .filter(spell -> spell.getSchoolType() == getSchool().get())
            .toList();
        if (spells.isEmpty()) return InteractionResultHolder.m_19100_(stack);

        AbstractSpell spell = spells.get(new Random().nextInt(spells.size()));
        // Levels are capped at 3 unless the spell's minimum is higher: min 1 and max 10 roll in
        // 1..3, while min 5 and max 10 give max(5, 3) = 5, so always level 5.
        int min = Math.max(1, spell.getMinLevel());
        int max = Math.max(min, Math.min(3, spell.getMaxLevel()));
        int spellLevel = min + new Random().nextInt(max - min + 1);
        // The cost is checked before anything changes, so a player who is short loses nothing and
        // sees the cost in the message.
        int cost = experienceCost(spell, spellLevel);
        if (player.f_36078_ < cost) {
            player.m_5661_(Component.m_237110_("item.chaotic_spells.echo.not_enough_xp", cost).m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // The container, the flag, the deduction, the sound and the success message all happen
        // only when m_5776_ is false; the other side still returns the same result holder.
        if (!level.m_5776_()) {
            ISpellContainer container = ISpellContainer.create(1, true, true);
            container.addSpell(spell, spellLevel, true, stack);
            container.save(stack);
            tag.m_128379_("spellAssigned", true);
            player.m_6749_(-cost);
            level.m_5594_(null, player.m_20183_(), getAssignSound(), player.m_5720_(), 1f, 1f);
            player.m_5661_(Component.m_237115_("item.traveloptics.spell_imbuing_curio.success").m_130940_(ChatFormatting.GREEN), true);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * The rarity value counts twice and the result never drops below 9: level 1 with rarity value
     * 0 gives 9, and level 3 with rarity value 2 gives 8 + 3 + 4 = 15.
     */
    private static int experienceCost(AbstractSpell spell, int level) {
        SpellRarity rarity = spell.getRarity(level);
        return Math.max(9, 8 + level + rarity.getValue() * 2);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Only curio slots named talent, charm or talisman accept the echo; any other slot
        // identifier rejects it.
        return "talent".equals(slotContext.identifier()) || "charm".equals(slotContext.identifier()) || "talisman".equals(slotContext.identifier());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_264568_("tooltip.chaotic_spells.echo.talisman_slot", "Charm or Talent slot").m_130940_(ChatFormatting.GOLD));
    }
}
