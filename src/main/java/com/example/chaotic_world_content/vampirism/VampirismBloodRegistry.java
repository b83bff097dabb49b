/*
 * Creates one blood-school spell per VampirismBloodSpellSpec constant under the chaotic_spells
 * namespace, but only when the Vampirism blood content is reported as loaded. The spells become
 * live once register attaches the deferred register to the mod event bus.
 */
package com.example.chaotic_world_content.vampirism;

import com.example.chaotic_world_content.compat.ContentAvailability;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the blood-school spells under the chaotic_spells namespace, with one entry per spec.
 */
public final class VampirismBloodRegistry {
    public static final DeferredRegister<AbstractSpell> SPELLS =
            DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "chaotic_spells");
    /**
     * Maps each spec to its registry handle. It stays empty when the content check fails, so
     * callers must allow for a missing entry.
     */
    public static final Map<VampirismBloodSpellSpec, RegistryObject<AbstractSpell>> REGISTERED = new EnumMap<>(VampirismBloodSpellSpec.class);

    static {
        // The static block runs when the class is first used, which includes the first call to
        // register. Entries are therefore added before the register is bound to the bus.
        if (ContentAvailability.vampirismBloodLoaded()) {
            for (VampirismBloodSpellSpec spec : VampirismBloodSpellSpec.values()) {
                REGISTERED.put(spec, SPELLS.register(spec.id, () -> new VampirismBloodSpell(spec)));
            }
        }
    }

    private VampirismBloodRegistry() {}

    public static void register(IEventBus bus) {
        SPELLS.register(bus);
    }
}
