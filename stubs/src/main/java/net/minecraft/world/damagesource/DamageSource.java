// Stand-in for Minecraft's DamageSource (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public Holder<DamageType> m_269150_() {
        return type;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203543_().map(key::equals).orElse(false);
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        // Always false in this stub, whatever the tag, unlike the game, where the check asks the
        // damage type's holder whether it belongs to the tag.
        return false;
    }

    public String m_19385_() {
        if (type.m_203334_() != null) return type.m_203334_().msgId();
        return type.m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("generic");
    }

    @Override
    public String toString() {
        return m_19385_() + (causingEntity != null ? " by " + causingEntity : "");
    }
}
