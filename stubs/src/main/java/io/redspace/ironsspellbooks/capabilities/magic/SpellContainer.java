// Stand-in for ISS's SpellContainer (not the real class): the ISpellContainer that reads and writes the stack's tag.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SpellContainer implements ISpellContainer {
    private final SpellData[] slots;
    private final boolean spellWheel;
    private final boolean mustEquip;

    public SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
        this.slots = new SpellData[Math.max(0, maxSpells)];
        this.spellWheel = spellWheel;
        this.mustEquip = mustEquip;
    }

    @Override
    public int getMaxSpellCount() {
        return slots.length;
    }

    @Override
    public List<SpellData> getActiveSpells() {
        List<SpellData> active = new ArrayList<>();
        for (SpellData slot : slots) {
            if (slot != null) {
                active.add(slot);
            }
        }
        return active;
    }

    @Override
    public int getIndexForSpell(AbstractSpell spell) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getSpell() == spell) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = new SpellData(spell, level, locked);
                if (stack != null) {
                    save(stack);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", slots.length);
        tag.m_128379_("spellWheel", spellWheel);
        tag.m_128379_("mustEquip", mustEquip);
        ListTag data = new ListTag();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                CompoundTag slot = new CompoundTag();
                slot.m_128359_("id", slots[i].getSpell().getSpellId());
                slot.m_128405_("level", slots[i].getLevel());
                slot.m_128379_("locked", slots[i].isLocked());
                slot.m_128405_("index", i);
                data.add(slot);
            }
        }
        tag.m_128365_("data", data);
        stack.m_41784_().m_128365_(SPELL_DATA, tag);
    }

    public static SpellContainer load(CompoundTag tag) {
        SpellContainer container = new SpellContainer(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
        ListTag data = tag.m_128437_("data", 10);
        for (int i = 0; i < data.size(); i++) {
            CompoundTag slot = data.m_128728_(i);
            int index = slot.m_128451_("index");
            if (index >= 0 && index < container.slots.length) {
                AbstractSpell spell = SpellRegistry.getSpell(ResourceLocation.m_135820_(slot.m_128461_("id")));
                container.slots[index] = new SpellData(spell, slot.m_128451_("level"), slot.m_128471_("locked"));
            }
        }
        return container;
    }
}
