/*
 * Holds the deferred registers and resource keys for the tainted magic content: two percent
 * attributes, one spell school, one spell per TaintedSpellSpec constant, and three items. Each
 * entry is added when the class initializes, which Java forces before register(bus) can run, so
 * every entry exists before the registers are hooked to the bus. The school links the other pieces
 * by taking the two attributes, the focus tag, the damage key and a lazily resolved sound.
 * TaintedSpell and TaintedSpellbookItem read fields from here, and they are built only inside
 * these suppliers.
 */
package com.example.chaotic_world_content.tainted;

import com.example.chaotic_world_content.compat.ContentAvailability;

import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every entry is registered under the "chaotic_spells" namespace, and only when Wither Storm is
 * loaded. Without it, each RegistryObject field below stays null and REGISTERED stays empty, so
 * callers must not call get() unguarded.
 */
public final class TaintedMagicRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "chaotic_spells");
    /**
     * The school register targets the registry whose key is "irons_spellbooks:schools", so TAINTED
     * becomes a school that the spell library can look up.
     */
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), "chaotic_spells");
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "chaotic_spells");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");
    public static final TagKey<Item> TAINTED_FOCUS = ItemTags.create(new ResourceLocation("chaotic_spells", "tainted_focus"));
    /**
     * Only a key is created here; the damage type itself is resolved by the game from this id when
     * the school uses it.
     */
    public static final ResourceKey<DamageType> TAINTED_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("chaotic_spells", "tainted_magic"));
    /**
     * Key of the upgrade orb type that TAINTED_ORB applies; as with the damage key, nothing here
     * registers the type.
     */
    public static final ResourceKey<UpgradeOrbType> TAINTED_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation("chaotic_spells", "tainted_power"));

    /**
     * Both percent attributes start at 1.0 and are bounded to the range -100 to 100.
     */
    public static final RegistryObject<Attribute> TAINTED_SPELL_POWER = ContentAvailability.witherStormLoaded()
            ? ATTRIBUTES.register("tainted_spell_power", () -> new MagicPercentAttribute("attribute.chaotic_spells.tainted_spell_power", 1.0, -100.0D, 100.0D).m_22084_(true))
            : null;
    public static final RegistryObject<Attribute> TAINTED_MAGIC_RESIST = ContentAvailability.witherStormLoaded()
            ? ATTRIBUTES.register("tainted_magic_resist", () -> new MagicPercentAttribute("attribute.chaotic_spells.tainted_magic_resist", 1.0, -100.0D, 100.0D).m_22084_(true))
            : null;
    /**
     * The attribute fields are read inside the supplier, when the school is built, and they work
     * as Supplier<Attribute> because RegistryObject implements Supplier. The sound is looked up in
     * the sound registry only when the school asks for it, not at class load.
     */
    public static final RegistryObject<SchoolType> TAINTED = ContentAvailability.witherStormLoaded()
            ? SCHOOLS.register("tainted", () -> new TaintedSchoolType(new ResourceLocation("chaotic_spells", "tainted"), TAINTED_FOCUS, Component.m_237115_("school.chaotic_spells.tainted").m_130940_(ChatFormatting.DARK_PURPLE), TAINTED_SPELL_POWER, TAINTED_MAGIC_RESIST, () -> (SoundEvent)ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("witherstormmod", "wither_storm_shoot")), TAINTED_DAMAGE))
            : null;
    public static final RegistryObject<Item> TAINTED_SPELLBOOK = ContentAvailability.witherStormLoaded()
            ? ITEMS.register("tainted_spellbook", () -> new TaintedSpellbookItem())
            : null;
    public static final RegistryObject<Item> RUNE_OF_THE_ORDER = ContentAvailability.witherStormLoaded()
            ? ITEMS.register("rune_of_the_order", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41486_()))
            : null;
    public static final RegistryObject<Item> TAINTED_ORB = ContentAvailability.witherStormLoaded()
            ? ITEMS.register("tainted_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.RARE).m_41486_(), TAINTED_UPGRADE_ORB_TYPE))
            : null;

    /**
     * An EnumMap iterates in the constants' declared order. It must be declared above the static
     * block, because static initializers run top to bottom and put would otherwise hit a null map.
     */
    public static final Map<TaintedSpellSpec, RegistryObject<AbstractSpell>> REGISTERED = new EnumMap<>(TaintedSpellSpec.class);

    static {
        if (ContentAvailability.witherStormLoaded()) {
            for (TaintedSpellSpec spec : TaintedSpellSpec.values()) {
                // Each spell's registry path is spec.id, and the lambda captures its own spec, so
                // every supplier builds the spell for its matching constant.
                REGISTERED.put(spec, SPELLS.register(spec.id, () -> new TaintedSpell(spec)));
            }
        }
    }

    private TaintedMagicRegistry() {}

    /**
     * Call once with the mod event bus; each of the four registers adds its entries only after it
     * is hooked here.
     */
    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        SCHOOLS.register(bus);
        SPELLS.register(bus);
        ITEMS.register(bus);
    }
}
