// Stand-in for ISS's SpellRegistry (not the real class): the irons_spellbooks:spells registry, which the mod's DeferredRegisters fill; unknown ids give none().
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells"));
    public static final Supplier<IForgeRegistry<AbstractSpell>> REGISTRY = () -> RegistryManager.ACTIVE.getRegistry(SPELL_REGISTRY_KEY);
    private static final AbstractSpell NONE = new AbstractSpell() {
        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    public static AbstractSpell none() {
        return NONE;
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = id == null ? null : REGISTRY.get().getValue(id);
        return spell == null ? NONE : spell;
    }

    public static AbstractSpell getSpell(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return getSpell(location);
    }

    public static List<AbstractSpell> getEnabledSpells() {
        return REGISTRY.get().getValues().stream().filter(AbstractSpell::isEnabled).toList();
    }
}
