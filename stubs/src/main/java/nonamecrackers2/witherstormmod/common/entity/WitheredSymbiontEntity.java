// Stand-in for Wither Storm Mod's WitheredSymbiontEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import com.google.common.base.Predicate;
import java.util.stream.Stream;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;

public class WitheredSymbiontEntity extends Monster {
    private boolean nonBossMode;
    private boolean halfHealthLimit = true;
    private BossfightStage stage = BossfightStage.ATTACKING;
    private SpellType spell;

    public WitheredSymbiontEntity(EntityType<? extends WitheredSymbiontEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_();
    }

    public void setNonBossMode(boolean nonBossMode) {
        this.nonBossMode = nonBossMode;
    }

    public void setHalfHealthLimit(boolean halfHealthLimit) {
        this.halfHealthLimit = halfHealthLimit;
    }

    public void setStage(BossfightStage stage) {
        this.stage = stage;
    }

    public Stream<LivingEntity> getNearbyTargets(Predicate<LivingEntity> predicate) {
        return m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(32.0D), e -> e != this && predicate.test(e)).stream();
    }

    public LivingEntity getRandomNearbyTargetOrFallback(LivingEntity fallback, Predicate<LivingEntity> predicate) {
        return getNearbyTargets(predicate).findAny().orElse(fallback);
    }

    public boolean isStillAlive() {
        return m_6084_();
    }

    public boolean checkConfig() {
        return true;
    }

    public boolean isVulnerable() {
        return true;
    }

    public boolean isSummoningMobs() {
        return false;
    }

    public void setSpell(SpellType spell) {
        this.spell = spell;
    }

    public void setAndCastSpell(SpellType spell) {
        setSpell(spell);
    }

    public enum BossfightStage {
        ATTACKING
    }
}
