// Stand-in for Minecraft's AttributeMap (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues().forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
    }

    public AttributeInstance instance(Attribute attribute) {
        return instances.get(attribute);
    }

    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    public double value(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        // An attribute the map lacks gives its default value here, while the game's map throws
        // IllegalArgumentException.
        return instance != null ? instance.m_22135_() : attribute.defaultValue();
    }
}
