// Stand-in for Minecraft's DefaultAttributes (not the real class): attribute sets per entity type, filled by the host's attribute events.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    /**
     * This fallback set also holds attack damage and attack speed, which the game's basic living
     * attributes lack.
     */
    private static final AttributeSupplier LIVING = AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_)
            .add(Attributes.f_22279_).add(Attributes.f_22284_).add(Attributes.f_22285_).add(Attributes.f_22281_).add(Attributes.f_22283_).m_22265_();

    private DefaultAttributes() {
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static void add(EntityType<?> type, Attribute attribute, double value) {
        AttributeSupplier.Builder builder = AttributeSupplier.builder();
        get(type).baseValues().forEach(builder::m_22268_);
        SUPPLIERS.put(type, builder.m_22268_(attribute, value).m_22265_());
    }

    public static AttributeSupplier get(EntityType<?> type) {
        return SUPPLIERS.getOrDefault(type, LIVING);
    }
}
