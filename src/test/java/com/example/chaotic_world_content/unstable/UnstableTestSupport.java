// Test helper for the unstable tests: a clean stage, targets, curio slots, a spell book with spells, console capture.
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

final class UnstableTestSupport {
    static final String ZOMBIE = "chaotic_spells:shadowed_zombie";

    private UnstableTestSupport() {
    }

    /** Removes every entity but the player; the player is back at the spawn, healthy, idle, with empty hands and curio slots. */
    static void reset(Host host) {
        List<Entity> entities = new ArrayList<>();
        host.level.m_8583_().forEach(entities::add);
        for (Entity entity : entities) {
            if (entity != host.player) entity.m_146870_();
        }
        host.player.m_6034_(0.5D, 64.0D, 0.5D);
        host.player.m_21153_(host.player.m_21233_());
        host.player.m_150109_().m_6211_();
        equip(host.player, "spellbook", ItemStack.f_41583_);
        equip(host.player, "ring", ItemStack.f_41583_);
        MagicData.getPlayerMagicData(host.player).resetCastingState();
    }

    /** Summons the entity at the given place and returns it. */
    static <T extends Entity> T summonAt(Host host, String id, Class<T> type, double x, double y, double z) {
        host.command("/summon " + id + " " + x + " " + y + " " + z);
        Entity last = null;
        for (Entity entity : host.level.m_8583_()) {
            if (last == null || entity.m_19879_() > last.m_19879_()) last = entity;
        }
        return type.cast(last);
    }

    /** Puts the stack in the wearer's first curio slot of that type, as the curio screen would. */
    static void equip(LivingEntity wearer, String slot, ItemStack stack) {
        CuriosApi.getInventory(wearer).getCurios().get(slot).getStacks().setStackInSlot(0, stack);
    }

    /** A stack of the item with the spells inscribed, each "id:level" as in "chaotic_spells:multi_task:1". */
    static ItemStack inscribed(Item item, String... spells) {
        ItemStack stack = new ItemStack(item);
        ISpellContainer container = ISpellContainer.create(12, true, true);
        for (String spell : spells) {
            int split = spell.lastIndexOf(':');
            container.addSpell(SpellRegistry.getSpell(new ResourceLocation(spell.substring(0, split))),
                    Integer.parseInt(spell.substring(split + 1)), false, stack);
        }
        container.save(stack);
        return stack;
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
