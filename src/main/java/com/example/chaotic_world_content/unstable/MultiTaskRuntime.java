package com.example.chaotic_world_content.unstable;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Multi-Task reads the spell book the player wears in the Curios spellbook slot: the Multi-Task
 * level comes from it, the Taskontrol choices are taken from its other spells, and a Multi-Task
 * cast runs the ring's choices.
 */
public final class MultiTaskRuntime {
    public static final String MULTI_TASK_ID = "chaotic_spells:multi_task";

    private MultiTaskRuntime() {
    }

    private static Optional<ItemStack> getEquippedSpellbook(Player player) {
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, stack -> stack.m_41720_() instanceof SpellBook)
                .map(SlotResult::stack);
    }

    private static List<SpellData> bookSpells(Player player) {
        ISpellContainer container = getEquippedSpellbook(player).map(ISpellContainer::get).orElse(null);
        return container == null ? List.of() : container.getActiveSpells();
    }

    /**
     * The level of Multi-Task in the worn spell book, or 0 when it holds none.
     */
    public static int getEquippedMultiTaskLevel(Player player) {
        return bookSpells(player).stream()
                .filter(data -> MULTI_TASK_ID.equals(data.getSpell().getSpellId()))
                .mapToInt(SpellData::getLevel)
                .max()
                .orElse(0);
    }

    /**
     * The spells Multi-Task may run: every spell in the worn book except Multi-Task itself.
     */
    public static List<SpellData> collectSpells(Player player) {
        List<SpellData> spells = new ArrayList<>();
        for (SpellData data : bookSpells(player)) {
            if (!MULTI_TASK_ID.equals(data.getSpell().getSpellId())) {
                spells.add(data);
            }
        }
        return spells;
    }

    /**
     * Casts the ring's selected spells, at most spellLevel + 1 of them, each at its level in the
     * book, each through its pre-cast step and cast. A spell whose pre-cast conditions fail is skipped.
     * Returns how many were cast.
     */
    public static int castSelection(Level level, int spellLevel, Player player, CastSource castSource, MagicData magicData) {
        List<String> selected = TaskontrolRingItem.getEquippedRing(player)
                .map(TaskontrolRingItem::getSelectedSpells)
                .orElse(List.of());
        List<SpellData> available = collectSpells(player);
        int limit = spellLevel + 1;
        int cast = 0;
        for (String id : selected) {
            if (cast >= limit) break;
            for (SpellData data : available) {
                if (id.equals(data.getSpell().getSpellId())
                        && data.getSpell().checkPreCastConditions(level, data.getLevel(), player, magicData)) {
                    // As a cast of its own: the pre-cast step (which keeps a targeting spell's target) before the cast.
                    data.getSpell().onServerPreCast(level, data.getLevel(), player, magicData);
                    data.getSpell().onCast(level, data.getLevel(), player, castSource, magicData);
                    cast++;
                    break;
                }
            }
        }
        return cast;
    }
}
