// Stand-in for ISS's SchoolRegistry (not the real class): the irons_spellbooks:schools registry and ISS's own schools.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation(IronsSpellbooks.MODID, "schools"));
    public static final Supplier<IForgeRegistry<SchoolType>> REGISTRY = () -> RegistryManager.ACTIVE.getRegistry(SCHOOL_REGISTRY_KEY);
    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, IronsSpellbooks.MODID);

    public static final ResourceLocation FIRE_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "fire");
    public static final ResourceLocation HOLY_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "holy");
    public static final ResourceLocation ICE_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "ice");
    public static final ResourceLocation BLOOD_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "blood");
    public static final ResourceLocation EVOCATION_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "evocation");
    public static final ResourceLocation ELDRITCH_RESOURCE = new ResourceLocation(IronsSpellbooks.MODID, "eldritch");

    public static final RegistryObject<SchoolType> FIRE = school(FIRE_RESOURCE, AttributeRegistry.FIRE_SPELL_POWER, AttributeRegistry.FIRE_MAGIC_RESIST);
    public static final RegistryObject<SchoolType> HOLY = school(HOLY_RESOURCE, AttributeRegistry.HOLY_SPELL_POWER, AttributeRegistry.HOLY_MAGIC_RESIST);
    public static final RegistryObject<SchoolType> ICE = school(ICE_RESOURCE, AttributeRegistry.ICE_SPELL_POWER, AttributeRegistry.ICE_MAGIC_RESIST);
    public static final RegistryObject<SchoolType> BLOOD = school(BLOOD_RESOURCE, AttributeRegistry.BLOOD_SPELL_POWER, AttributeRegistry.BLOOD_MAGIC_RESIST);
    public static final RegistryObject<SchoolType> EVOCATION = school(EVOCATION_RESOURCE, AttributeRegistry.EVOCATION_SPELL_POWER, AttributeRegistry.EVOCATION_MAGIC_RESIST);
    public static final RegistryObject<SchoolType> ELDRITCH = school(ELDRITCH_RESOURCE, AttributeRegistry.ELDRITCH_SPELL_POWER, AttributeRegistry.ELDRITCH_MAGIC_RESIST);

    private static RegistryObject<SchoolType> school(ResourceLocation id, Supplier<Attribute> power, Supplier<Attribute> resist) {
        String name = id.m_135815_();
        return SCHOOLS.register(name, () -> new SchoolType(id,
                ItemTags.create(new ResourceLocation(IronsSpellbooks.MODID, name + "_focus")),
                Component.m_237115_("school.irons_spellbooks." + name),
                power, resist,
                () -> SoundEvent.m_262824_(new ResourceLocation(IronsSpellbooks.MODID, "cast.generic." + name)),
                ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(IronsSpellbooks.MODID, name + "_magic"))));
    }

    public static SchoolType getSchool(ResourceLocation id) {
        return id == null ? null : REGISTRY.get().getValue(id);
    }

    public static void register(IEventBus modBus) {
        SCHOOLS.register(modBus);
    }
}
