// Stand-in for ISS's AttributeRegistry (not the real class): ISS's attributes, registered under irons_spellbooks.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, IronsSpellbooks.MODID);

    public static final RegistryObject<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana", () -> new MagicPercentAttribute("attribute.irons_spellbooks.max_mana", 100.0D, 0.0D, 1000000.0D));
    public static final RegistryObject<Attribute> MANA_REGEN = percent("mana_regen");
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = percent("cooldown_reduction");
    public static final RegistryObject<Attribute> SPELL_POWER = percent("spell_power");
    public static final RegistryObject<Attribute> SPELL_RESIST = percent("spell_resist");
    public static final RegistryObject<Attribute> FIRE_SPELL_POWER = percent("fire_spell_power");
    public static final RegistryObject<Attribute> ICE_SPELL_POWER = percent("ice_spell_power");
    public static final RegistryObject<Attribute> HOLY_SPELL_POWER = percent("holy_spell_power");
    public static final RegistryObject<Attribute> BLOOD_SPELL_POWER = percent("blood_spell_power");
    public static final RegistryObject<Attribute> EVOCATION_SPELL_POWER = percent("evocation_spell_power");
    public static final RegistryObject<Attribute> ELDRITCH_SPELL_POWER = percent("eldritch_spell_power");
    public static final RegistryObject<Attribute> FIRE_MAGIC_RESIST = percent("fire_magic_resist");
    public static final RegistryObject<Attribute> HOLY_MAGIC_RESIST = percent("holy_magic_resist");
    public static final RegistryObject<Attribute> ICE_MAGIC_RESIST = percent("ice_magic_resist");
    public static final RegistryObject<Attribute> BLOOD_MAGIC_RESIST = percent("blood_magic_resist");
    public static final RegistryObject<Attribute> EVOCATION_MAGIC_RESIST = percent("evocation_magic_resist");
    public static final RegistryObject<Attribute> ELDRITCH_MAGIC_RESIST = percent("eldritch_magic_resist");

    private static RegistryObject<Attribute> percent(String name) {
        return ATTRIBUTES.register(name, () -> new MagicPercentAttribute("attribute.irons_spellbooks." + name, 1.0D, -100.0D, 100.0D));
    }

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }

    public static void addToEntities(EntityAttributeModificationEvent event) {
        event.getTypes().forEach(type -> ATTRIBUTES.getEntries().forEach(attribute -> event.add(type, attribute.get())));
    }
}
