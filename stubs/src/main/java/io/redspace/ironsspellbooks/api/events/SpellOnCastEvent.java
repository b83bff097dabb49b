// Stand-in for ISS's SpellOnCastEvent (not the real class): posted when a spell goes off; handlers may change its mana cost.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class SpellOnCastEvent extends Event {
    private final LivingEntity entity;
    private final int originalManaCost;
    private int manaCost;

    public SpellOnCastEvent(LivingEntity entity, int manaCost) {
        this.entity = entity;
        this.originalManaCost = manaCost;
        this.manaCost = manaCost;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getOriginalManaCost() {
        return originalManaCost;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }
}
