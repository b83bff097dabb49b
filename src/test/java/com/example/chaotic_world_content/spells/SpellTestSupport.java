// Test helper for the spell tests: a clean stage before each test, targets in front of the player, spells bound to held weapons, console capture.
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.Host;

final class SpellTestSupport {
    private SpellTestSupport() {
    }

    /** Removes every entity but the player and puts the player back at the spawn, healthy, idle and empty-handed. */
    static void reset(Host host) {
        List<Entity> entities = new ArrayList<>();
        host.level.m_8583_().forEach(entities::add);
        for (Entity entity : entities) {
            if (entity instanceof Mob mob && TiredPacifyRuntime.isPacified(mob)) {
                PacifySavedData.get(host.server).remove(host.player.m_20148_(), mob.m_20148_());
            }
            if (entity != host.player) entity.m_146870_();
        }
        TiredPacifyRuntime.updateBonus(host.player);
        SnowgraveRuntime.cancel(host.player.m_20148_());
        host.player.m_6034_(0.5D, 64.0D, 0.5D);
        host.player.m_20256_(Vec3.f_82478_);
        host.player.m_146922_(0.0F);
        host.player.m_146926_(0.0F);
        host.player.m_21219_();
        host.player.m_21153_(host.player.m_21233_());
        host.player.m_150109_().m_6211_();
        MagicData.getPlayerMagicData(host.player).resetCastingState();
    }

    /** Summons the entity 3 blocks in front of the player and returns it. */
    static <T extends Entity> T summon(Host host, String id, Class<T> type) {
        host.command("/summon " + id);
        return type.cast(newest(host));
    }

    /** Summons the entity at the given place and returns it; entity data after the id (e.g. {@code {NoAI:1b}}) goes after the place. */
    static <T extends Entity> T summonAt(Host host, String id, Class<T> type, double x, double y, double z) {
        String[] entityAndData = (id + " ").split(" ", 2);
        host.command(("/summon " + entityAndData[0] + " " + x + " " + y + " " + z + " " + entityAndData[1]).trim());
        return type.cast(newest(host));
    }

    private static Entity newest(Host host) {
        Entity last = null;
        for (Entity entity : host.level.m_8583_()) {
            if (last == null || entity.m_19879_() > last.m_19879_()) last = entity;
        }
        return last;
    }

    static <T extends Entity> List<T> around(Host host, Class<T> type, double range) {
        return host.level.m_45976_(type, new AABB(host.player.m_20182_(), host.player.m_20182_()).m_82400_(range));
    }

    /** Gives the player the item, lets the inventory pass add the weapon slot, then imbues the spell into it. */
    static ItemStack holdWithSpell(Host host, String item, String spell, int level) {
        host.command("/give " + item);
        host.command("/tick 20");
        host.command("/imbue " + spell + " " + level);
        return host.player.m_21205_();
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
