// Stand-in for Minecraft's EntityType (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<Villager> f_20492_ = new Builder<Villager>(Villager::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).m_20712_("minecraft:villager");
    public static final EntityType<IronGolem> f_20460_ = new Builder<IronGolem>(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F).m_20712_("minecraft:iron_golem");
    public static final EntityType<Marker> f_147036_ = new Builder<Marker>(Marker::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20712_("minecraft:marker");

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String id;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.id = id;
        BY_ID.put(id, this);
    }

    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    EntityDimensions dimensions() {
        return dimensions;
    }

    public Holder.Reference<EntityType<?>> m_204041_() {
        // A new holder on each call, whereas the game's type keeps one built-in registry holder
        // and returns that same one.
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256939_, new ResourceLocation(id)), this);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public String m_20675_() {
        return "entity." + id.replace(':', '.');
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        // Always false in this stub, unlike the game, which checks the type's registry holder for
        // the tag.
        return false;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return new ResourceLocation(type.id);
    }

    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
        EntityType<?> type = BY_ID.get(tag.m_128461_("id"));
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        // Passengers are not loaded here, unlike the game, which reads the Passengers list and
        // mounts each one on the entity.
        entity.load(tag);
        return after.apply(entity);
    }

    @Override
    public String toString() {
        return id;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            // The argument is ignored and the same builder comes back, while the game's builder
            // records the setting on the type it builds.
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public Builder<T> m_20698_() {
            return this;
        }

        public Builder<T> m_20716_() {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, id.contains(":") ? id : "minecraft:" + id);
        }
    }
}
