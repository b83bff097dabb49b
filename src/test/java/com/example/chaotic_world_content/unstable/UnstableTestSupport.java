// Test helper for the unstable tests: a clean stage, targets, curio slots, a worn spell book with spells, console capture.
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

final class UnstableTestSupport {
    static final String ZOMBIE = "chaotic_spells:shadowed_zombie";

    private UnstableTestSupport() {
    }

    /** Removes every entity but the player; the player is back at the spawn, looking ahead, healthy, idle, with empty hands and curio slots. */
    static void reset(Host host) {
        TestHost.clearLevel(host);
        host.player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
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

    /** Clears the wearer's first curio slot of that type (test setup). */
    static void equip(LivingEntity wearer, String slot, ItemStack stack) {
        CuriosApi.getInventory(wearer).getCurios().get(slot).getStacks().setStackInSlot(0, stack);
    }

    /** Gives the player an unstable spell book, imbues the spells (each "id level") and puts it on, through the console. */
    static void wearBook(Host host, String... spells) {
        host.command("/give chaotic_spells:unstable_spellbook");
        for (String spell : spells) {
            host.command("/imbue " + spell);
        }
        host.command("/equip spellbook");
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
