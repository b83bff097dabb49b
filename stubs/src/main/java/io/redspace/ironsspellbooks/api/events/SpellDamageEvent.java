// Stand-in for ISS's SpellDamageEvent (not the real class): posted before spell damage lands; cancelling it stops the hit.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpellDamageEvent extends Event {
    private final LivingEntity entity;
    private final SpellDamageSource spellDamageSource;
    private float amount;

    public SpellDamageEvent(LivingEntity entity, float amount, SpellDamageSource spellDamageSource) {
        this.entity = entity;
        this.amount = amount;
        this.spellDamageSource = spellDamageSource;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public SpellDamageSource getSpellDamageSource() {
        return spellDamageSource;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
