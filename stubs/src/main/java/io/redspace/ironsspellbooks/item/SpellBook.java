// Stand-in for ISS's SpellBook (not the real class): an item with spell slots and attribute bonuses for a curio slot.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import java.util.List;
import net.minecraft.world.item.Item;

public class SpellBook extends Item {
    private final int maxSpellSlots;
    private String attributeSlot;
    private List<AttributeContainer> attributes = List.of();

    public SpellBook(int maxSpellSlots, Item.Properties properties) {
        super(properties);
        this.maxSpellSlots = maxSpellSlots;
    }

    public int getMaxSpellSlots() {
        return maxSpellSlots;
    }

    public SpellBook withAttributes(String slot, AttributeContainer... attributes) {
        this.attributeSlot = slot;
        this.attributes = List.of(attributes);
        return this;
    }

    /** As a curio, the book gives its attribute bonuses while worn in its attribute slot. */
    @Override
    public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(net.minecraft.world.item.ItemStack stack, net.minecraft.nbt.CompoundTag nbt) {
        return top.theillusivec4.curios.api.CuriosApi.createCurioProvider(new top.theillusivec4.curios.api.type.capability.ICurio() {
            @Override
            public net.minecraft.world.item.ItemStack getStack() {
                return stack;
            }

            @Override
            public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> getAttributeModifiers(
                    top.theillusivec4.curios.api.SlotContext slot, java.util.UUID uuid) {
                com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> modifiers =
                        com.google.common.collect.HashMultimap.create();
                if (slot.identifier().equals(attributeSlot)) {
                    for (AttributeContainer container : attributes) {
                        modifiers.put(container.attribute().get(), new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                uuid, "Spellbook modifier", container.value(), container.operation()));
                    }
                }
                return modifiers;
            }
        });
    }
}
