/*
 * A recipe condition with two registered forms, one true when the Neo avaritia variant is detected
 * and one true for Re avaritia. Each serializer singleton carries a fixed flag and builds
 * conditions from it alone; test() then asks AvaritiaBackend about the matching variant.
 */
package com.example.chaotic_world_content.compat.avaritia;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public final class AvaritiaBackendCondition implements ICondition {
    public static final ResourceLocation NEO_ID = new ResourceLocation("chaotic_spells", "avaritia_neo_loaded");
    public static final ResourceLocation RE_ID = new ResourceLocation("chaotic_spells", "re_avaritia_loaded");
    /**
     * The flag given here is copied into every condition this serializer reads, so NEO_SERIALIZER
     * always yields Neo conditions and RE_SERIALIZER Re ones.
     */
    public static final Serializer NEO_SERIALIZER = new Serializer(NEO_ID, true);
    public static final Serializer RE_SERIALIZER = new Serializer(RE_ID, false);

    private final boolean neo;

    private AvaritiaBackendCondition(boolean neo) {
        this.neo = neo;
    }

    @Override
    public ResourceLocation getID() {
        // Derives the id from the flag, so a condition reports the same id as the serializer that
        // made it.
        return neo ? NEO_ID : RE_ID;
    }

    @Override
    public boolean test(IContext context) {
        return neo ? AvaritiaBackend.isNeo() : AvaritiaBackend.isReAvaritia();
    }

    public static final class Serializer implements IConditionSerializer<AvaritiaBackendCondition> {
        private final ResourceLocation id;
        private final boolean neo;

        private Serializer(ResourceLocation id, boolean neo) {
            this.id = id;
            this.neo = neo;
        }

        /**
         * The condition's only state is its flag, which the serializer's id already implies, so no
         * JSON fields are written.
         */
        @Override
        public void write(JsonObject json, AvaritiaBackendCondition value) {
        }

        @Override
        public AvaritiaBackendCondition read(JsonObject json) {
            // The JSON content is ignored; only which serializer is reading decides the flag.
            return new AvaritiaBackendCondition(neo);
        }

        @Override
        public ResourceLocation getID() {
            return id;
        }
    }
}
