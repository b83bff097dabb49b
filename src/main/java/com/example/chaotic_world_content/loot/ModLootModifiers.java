/*
 * Holds a Forge deferred register of global loot modifier codecs under the chaotic_spells
 * namespace, with one entry whose codec is supplied lazily from
 * DisabledUnstableContentLootModifier; register hooks it onto the mod event bus so the entry is
 * created during registration.
 */
package com.example.chaotic_world_content.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Global loot modifier serializers. The data file
 * data/chaotic_spells/loot_modifiers/disabled_unstable_content.json names this id as its type.
 */
public final class ModLootModifiers {
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "chaotic_spells");

    private static final RegistryObject<Codec<DisabledUnstableContentLootModifier>> DISABLED_UNSTABLE_CONTENT =
            LOOT_MODIFIER_SERIALIZERS.register("disabled_unstable_content", () -> DisabledUnstableContentLootModifier.CODEC);

    private ModLootModifiers() {
    }

    public static void register(IEventBus modEventBus) {
        // Must run on the mod event bus during setup; without it the id named by the data file
        // stays unregistered.
        LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
    }
}
