// Stand-in for ISS's SpellPreCastEvent (not the real class): posted before a cast starts; cancelling it stops the cast.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpellPreCastEvent extends Event {
    private final LivingEntity entity;
    private final String spellId;
    private final SchoolType schoolType;

    public SpellPreCastEvent(LivingEntity entity, String spellId, SchoolType schoolType) {
        this.entity = entity;
        this.spellId = spellId;
        this.schoolType = schoolType;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public String getSpellId() {
        return spellId;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }
}
