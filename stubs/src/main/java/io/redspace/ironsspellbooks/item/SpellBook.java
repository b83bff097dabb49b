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

    public SpellBook withAttributes(String slot, AttributeContainer... attributes) {
        this.attributeSlot = slot;
        this.attributes = List.of(attributes);
        return this;
    }
}
