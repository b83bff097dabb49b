// Stand-in for ISS's SpellDamageSource (not the real class): a damage source that knows the spell it came from; its damage type is the spell school's.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        super(damageType(directEntity, causingEntity, spell), directEntity, causingEntity);
        this.spell = spell;
    }

    public AbstractSpell spell() {
        return spell;
    }

    private static Holder<DamageType> damageType(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        Entity entity = causingEntity != null ? causingEntity : directEntity;
        SchoolType school = spell == null ? null : spell.getSchoolType();
        ResourceKey<DamageType> key = school != null ? school.getDamageType()
                : ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("irons_spellbooks", "spell"));
        return entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
    }
}
