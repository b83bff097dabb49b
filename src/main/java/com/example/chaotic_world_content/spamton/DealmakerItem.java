/*
 * Defines a head-slot Curios accessory that also holds an Iron's Spellbooks spell container.
 * initializeSpellContainer is reached from the stack factory override, from the m_6883_ hook and
 * from tooltip building, and it writes a container only when the stack has none, so whichever path
 * reaches a stack first attaches it. initCapabilities wraps each stack in a curio that grants flat
 * armor and a spell power bonus only in the "head" slot. The static isEquipped lets other code
 * check whether a player wears the registered item in any curio slot.
 */
package com.example.chaotic_world_content.spamton;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class DealmakerItem extends Item implements IPresetSpellContainer, ICurioItem {
    /**
     * Fixed modifier ids, one per attribute, so every equip yields modifiers with the same
     * identity instead of fresh random ones.
     */
    private static final UUID ARMOR = UUID.fromString("49e71f2e-2258-48d8-9e38-ff5017ec2101");
    private static final UUID SPELL_POWER = UUID.fromString("49e71f2e-2258-48d8-9e38-ff5017ec2102");

    public DealmakerItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_7968_() {
        // The parent builds the stack, and the container is attached before the stack is returned,
        // so stacks from this factory already carry spells.
        ItemStack stack = super.m_7968_();
        initializeSpellContainer(stack);
        return stack;
    }

    public void initializeSpellContainer(ItemStack stack) {
        // The guard skips null stacks, stacks failing m_41619_, stacks of another item and stacks
        // that already hold a container, which keeps repeated calls from overwriting saved spells.
        if (stack != null && !stack.m_41619_() && stack.m_41720_() == this && !ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, true).save(stack);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        // Runs on every call of this hook, so stacks created by other means still get a container
        // once they sit in an inventory.
        initializeSpellContainer(stack);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override
            public ItemStack getStack() {
                return stack;
            }

            @Override
            public boolean canEquip(SlotContext slotContext) {
                // The slot identifier string must match exactly; any other curio slot rejects the
                // item.
                return "head".equals(slotContext.identifier());
            }

            @Override
            public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) {
                Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
                // Re-checks the slot so a non-head slot gets an empty map even if the item ends up
                // there.
                if (!canEquip(slotContext)) return modifiers;
                // Both modifiers use the class's fixed ids and ignore the uuid argument. Spell
                // power uses MULTIPLY_BASE, so a base of 1.0 becomes 1.0 + 1.0 × 0.10 = 1.10,
                // while armor simply adds 5.
                modifiers.put(Attributes.f_22284_, new AttributeModifier(ARMOR, "DealMaker Armor", 5.0, AttributeModifier.Operation.ADDITION));
                modifiers.put(AttributeRegistry.SPELL_POWER.get(), new AttributeModifier(SPELL_POWER, "DealMaker Spell Power", 0.10, AttributeModifier.Operation.MULTIPLY_BASE));
                return modifiers;
            }
        });
    }

    public static boolean isEquipped(Player player) {
        // Looks up the registry entry rather than this instance, and checks curio slots only.
        return CuriosApi.getCuriosHelper().findEquippedCurio(SpamtonNeoRegistry.DEAL_MAKER.get(), player).isPresent();
    }

    @Override
    public void m_7373_(ItemStack stack,@Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tooltip building also attaches the container, so viewing an item is enough to initialize
        // it.
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.deal_maker.slot").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.deal_maker.armor").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.deal_maker.spell_power").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.deal_maker.discount").m_130940_(ChatFormatting.GREEN));
    }

}
