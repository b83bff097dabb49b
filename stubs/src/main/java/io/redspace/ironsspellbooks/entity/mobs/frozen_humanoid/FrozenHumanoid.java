// Stand-in for ISS's FrozenHumanoid (not the real class): an ice statue of a living entity, with its summoner, shatter damage and death timer.
package io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class FrozenHumanoid extends LivingEntity {
    public static final EntityType<FrozenHumanoid> TYPE = EntityType.Builder.<FrozenHumanoid>m_20704_(FrozenHumanoid::new, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("irons_spellbooks:frozen_humanoid");

    private LivingEntity summoner;
    private float shatterDamage;
    /**
     * Only stored in this stub, which has no tick that counts it down or shatters the statue; in
     * ISS the statue breaks when the timer runs out.
     */
    private int deathTimer = -1;

    public FrozenHumanoid(EntityType<? extends FrozenHumanoid> type, Level level) {
        super(type, level);
    }

    public FrozenHumanoid(Level level, LivingEntity entityToCopy) {
        this(TYPE, level);
        this.m_7678_(entityToCopy.m_20185_(), entityToCopy.m_20186_(), entityToCopy.m_20189_(), entityToCopy.m_146908_(), entityToCopy.m_146909_());
    }

    public void setSummoner(LivingEntity summoner) {
        this.summoner = summoner;
    }

    public void setShatterDamage(float shatterDamage) {
        this.shatterDamage = shatterDamage;
    }

    public void setDeathTimer(int deathTimer) {
        this.deathTimer = deathTimer;
    }
}
