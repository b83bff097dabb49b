// Stand-in for ISS's ISpellContainer (not the real class): spell slots kept in an ItemStack's tag under "ISB_Spells".
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_DATA = "ISB_Spells";

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) {
        return new SpellContainer(maxSpells, spellWheel, mustEquip);
    }

    static ISpellContainer createScrollContainer(AbstractSpell spell, int spellLevel, ItemStack stack) {
        ISpellContainer container = create(1, false, false);
        container.addSpell(spell, spellLevel, true, stack);
        container.save(stack);
        return container;
    }

    static boolean isSpellContainer(ItemStack stack) {
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        return tag != null && tag.m_128441_(SPELL_DATA);
    }

    static ISpellContainer get(ItemStack stack) {
        return isSpellContainer(stack) ? SpellContainer.load(stack.m_41783_().m_128469_(SPELL_DATA)) : null;
    }

    static void remove(ItemStack stack) {
        if (isSpellContainer(stack)) {
            stack.m_41783_().m_128473_(SPELL_DATA);
        }
    }

    int getMaxSpellCount();

    List<SpellData> getActiveSpells();

    int getIndexForSpell(AbstractSpell spell);

    boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack);

    void save(ItemStack stack);
}
