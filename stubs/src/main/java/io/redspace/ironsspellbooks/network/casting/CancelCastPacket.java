// Stand-in for ISS's CancelCastPacket (not the real class): ends a player's current cast as cancelled.
package io.redspace.ironsspellbooks.network.casting;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.server.level.ServerPlayer;
import standin.HostLog;

public class CancelCastPacket {
    public static void cancelCast(ServerPlayer player, boolean triggerCooldown) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        if (!magicData.isCasting()) {
            return;
        }
        AbstractSpell spell = SpellRegistry.getSpell(magicData.getCastingSpellId());
        HostLog.log("spell", player + " cast of " + spell.getSpellId() + " cancelled");
        spell.onServerCastComplete(player.m_9236_(), magicData.getCastingSpellLevel(), player, magicData, true);
        magicData.resetCastingState();
        if (triggerCooldown) {
            // This stub uses the spell's default cooldown in seconds times 20 ticks, unscaled; ISS
            // shortens the cooldown by the player's cooldown reduction.
            magicData.addCooldown(spell, (int) (spell.getDefaultConfig().cooldownInSeconds * 20.0D));
        }
    }
}
