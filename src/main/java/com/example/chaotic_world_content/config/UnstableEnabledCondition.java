/*
 * Recipe condition that checks ContentAvailability.unstableEnabled() every time it is tested. The
 * Serializer returns one shared instance for every JSON read and writes nothing, so the condition
 * carries no data of its own.
 */
package com.example.chaotic_world_content.config;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * Recipe condition that holds while unstable content is enabled. It has no JSON fields.
 */
public final class UnstableEnabledCondition implements ICondition {
    public static final ResourceLocation ID = new ResourceLocation("chaotic_spells", "unstable_enabled");
    /**
     * The single instance that read hands out, so every parsed condition is this same object.
     */
    private static final UnstableEnabledCondition INSTANCE = new UnstableEnabledCondition();
    public static final Serializer SERIALIZER = new Serializer();

    private UnstableEnabledCondition() {
    }

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // Read on every test, so the loaded config value decides.
        return ContentAvailability.unstableEnabled();
    }

    public static final class Serializer implements IConditionSerializer<UnstableEnabledCondition> {
        private Serializer() {
        }

        @Override
        public void write(JsonObject json, UnstableEnabledCondition value) {
        }

        @Override
        public UnstableEnabledCondition read(JsonObject json) {
            return INSTANCE;
        }

        @Override
        public ResourceLocation getID() {
            // Same ID as the condition, so the condition and its serializer share one key.
            return ID;
        }
    }
}
