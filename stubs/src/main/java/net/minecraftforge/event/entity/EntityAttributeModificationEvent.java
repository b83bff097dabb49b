// Stand-in for Forge's EntityAttributeModificationEvent (not the real class): mods add attributes to existing living entity types.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> types;
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) {
        this.types = List.copyOf(types);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return types;
    }

    /** Adds the attribute with the given base value (null: the attribute's own default). */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, Double value) {
        additions.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        add(type, attribute, Double.valueOf(value));
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        add(type, attribute, (Double) null);
    }

    /**
     * Only the additions made through this event are checked, while Forge's has() also answers
     * true when the type's default attribute set already holds the attribute.
     */
    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        return additions.getOrDefault(type, Map.of()).containsKey(attribute);
    }

    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdditions() {
        return additions;
    }
}
