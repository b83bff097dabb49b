/*
 * Registers the Relicron attributes, magic school, spells and items under the "chaotic_spells"
 * namespace through four deferred registers, and defines the keys for the school's focus tag,
 * damage type and upgrade orb type. Each entry is built from a supplier, so nothing is constructed
 * until the registry event runs. Any access to a field, including register(bus), first runs class
 * initialization, which fills the registers before they are attached. The school supplier reads
 * the attribute, tag and damage-type fields only when it is invoked, so their declaration order
 * does not matter.
 */
package com.example.chaotic_world_content.relicron;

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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds all Relicron content under the "chaotic_spells" namespace. Every entry is registered only
 * when eeeabMobsLoaded() is true; otherwise its field stays null and REGISTERED stays empty.
 */
public final class RelicronMagicRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "chaotic_spells");
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), "chaotic_spells");
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "chaotic_spells");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");

    /**
     * Items in this tag serve as the focus for the Relicron school.
     */
    public static final TagKey<Item> RELICRON_FOCUS = ItemTags.create(new ResourceLocation("chaotic_spells", "relicron_focus"));
    /**
     * Passed to the school as its damage type; the key only names the entry and builds no damage
     * type here.
     */
    public static final ResourceKey<DamageType> RELICRON_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("chaotic_spells", "relicron_magic")
    );
    /**
     * The orb item below points at this key; this class creates no orb type under it.
     */
    public static final ResourceKey<UpgradeOrbType> RELICRON_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(
            UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY,
            new ResourceLocation("chaotic_spells", "relicron_power")
    );

    /**
     * Both attributes are built the same way and differ only in their registry name and
     * translation key.
     */
    public static final RegistryObject<Attribute> RELICRON_SPELL_POWER = ContentAvailability.eeeabMobsLoaded()
            ? ATTRIBUTES.register("relicron_spell_power", () -> new MagicPercentAttribute("attribute.chaotic_spells.relicron_spell_power", 1.0, -100.0, 100.0).m_22084_(true))
            : null;
    public static final RegistryObject<Attribute> RELICRON_MAGIC_RESIST = ContentAvailability.eeeabMobsLoaded()
            ? ATTRIBUTES.register("relicron_magic_resist", () -> new MagicPercentAttribute("attribute.chaotic_spells.relicron_magic_resist", 1.0, -100.0, 100.0).m_22084_(true))
            : null;
    /**
     * The sound supplier looks up the eeeabsmobs sound each time it is called rather than when the
     * school is built, so the sound only has to be in the registry when the school asks for it.
     */
    public static final RegistryObject<SchoolType> RELICRON = ContentAvailability.eeeabMobsLoaded()
            ? SCHOOLS.register("relicron", () -> new RelicronSchoolType(
                    new ResourceLocation("chaotic_spells", "relicron"),
                    RELICRON_FOCUS,
                    Component.m_237115_("school.chaotic_spells.relicron").m_130940_(ChatFormatting.AQUA),
                    RELICRON_SPELL_POWER,
                    RELICRON_MAGIC_RESIST,
                    () -> (SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("eeeabsmobs", "entity.relicron.active")),
                    RELICRON_DAMAGE
            ))
            : null;

    /**
     * The tome builds its own item class through a constructor reference and sets no properties
     * here.
     */
    public static final RegistryObject<Item> TOME_OF_RELICS = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("tome_of_relics", TomeOfRelicsItem::new) : null;
    public static final RegistryObject<Item> RELIC_RUNE = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relic_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE))) : null;
    public static final RegistryObject<Item> RELICRON_ORB = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relicron_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.RARE), RELICRON_UPGRADE_ORB_TYPE)) : null;
    /**
     * The four armor pieces share one material and EPIC properties and differ only in armor slot
     * type.
     */
    public static final RegistryObject<Item> RELICRON_HELMET = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relicron_helmet", () -> new RelicronArmorItem(RelicronArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> RELICRON_CHESTPLATE = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relicron_chestplate", () -> new RelicronArmorItem(RelicronArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> RELICRON_LEGGINGS = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relicron_leggings", () -> new RelicronArmorItem(RelicronArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> RELICRON_BOOTS = ContentAvailability.eeeabMobsLoaded() ? ITEMS.register("relicron_boots", () -> new RelicronArmorItem(RelicronArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;

    /**
     * The map is keyed by enum constant and iterates in declaration order. When the other mod is
     * absent it stays empty, so a get returns null rather than failing.
     */
    public static final Map<RelicronSpellSpec, RegistryObject<AbstractSpell>> REGISTERED = new EnumMap<>(RelicronSpellSpec.class);

    static {
        if (ContentAvailability.eeeabMobsLoaded()) {
            for (RelicronSpellSpec spec : RelicronSpellSpec.values()) {
                // Each constant produces one spell whose registry name is its id. The lambda
                // captures the constant, so each spell is built for its own spec when the registry
                // event fires.
                REGISTERED.put(spec, SPELLS.register(spec.id, () -> new RelicronSpell(spec)));
            }
        }
    }

    private RelicronMagicRegistry() {
    }

    /**
     * All four registers must be attached to the mod event bus, normally during mod construction,
     * or none of the entries above ever reaches a registry.
     */
    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        SCHOOLS.register(bus);
        SPELLS.register(bus);
        ITEMS.register(bus);
    }
}
