// Stand-in for ISS's PlayerRecasts (not the real class): the open recasts of one caster; a recast that runs out of uses or time is closed and its spell's onRecastFinished called.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class PlayerRecasts {
    private final LivingEntity owner;
    private final Map<String, RecastInstance> recasts = new LinkedHashMap<>();

    public PlayerRecasts(LivingEntity owner) {
        this.owner = owner;
    }

    public boolean addRecast(RecastInstance recast, MagicData magicData) {
        if (recasts.containsKey(recast.spellId)) {
            return false;
        }
        recasts.put(recast.spellId, recast);
        return true;
    }

    public boolean hasRecastForSpell(AbstractSpell spell) {
        return recasts.containsKey(spell.getSpellId());
    }

    public RecastInstance getRecastInstance(String spellId) {
        return recasts.get(spellId);
    }

    public void decrementRecastCount(String spellId) {
        RecastInstance recast = recasts.get(spellId);
        if (recast != null && --recast.remainingRecasts <= 0) {
            finish(recast, RecastResult.COUNTER_DEPLETED);
        }
    }

    public void tick() {
        for (RecastInstance recast : new ArrayList<>(recasts.values())) {
            if (--recast.ticksRemaining <= 0) {
                finish(recast, RecastResult.TIMEOUT);
            }
        }
    }

    private void finish(RecastInstance recast, RecastResult result) {
        recasts.remove(recast.spellId);
        if (owner instanceof ServerPlayer player) {
            SpellRegistry.getSpell(recast.spellId).onRecastFinished(player, recast, result, recast.castData);
        }
    }
}
