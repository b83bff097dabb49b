/*
 * Declares in one static holder every attribute, spell school, item and spell this mod adds to the
 * Iron's Spellbooks magic system, and hooks their deferred registers onto the mod event bus.
 * Content tied to the Roaring module is created only when ContentAvailability.roaringLoaded()
 * reports true at class load. Otherwise those fields stay null, so every caller must null-check
 * them, while the unstable-school entries and the shared equipment are registered in every case.
 * Static fields initialize top to bottom, and the registration suppliers run later when Forge
 * fires the register events, so schools and items can refer to attributes, tags and keys declared
 * above them. register must be called once with the mod bus during startup; it also adds a
 * missing-mapping listener that moves saved distorted_shadow items onto frozen_shadow.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.equipment.BoneRingItem;
import com.example.chaotic_world_content.equipment.RecruitStorageItem;
import com.example.chaotic_world_content.equipment.ThornRingItem;
import com.example.chaotic_world_content.equipment.WhiteCloakItem;
import com.example.chaotic_world_content.equipment.WoodenThornItem;
import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorMaterial;
import com.example.chaotic_world_content.roaring.armor.LacquerArmorItem;
import com.example.chaotic_world_content.roaring.armor.LacquerArmorMaterial;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorMaterial;
import com.example.chaotic_world_content.roaring.armor.VanillaLacquerArmorItem;
import com.example.chaotic_world_content.roaring.item.DarkCandyItem;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightSpawnEggItem;
import com.example.chaotic_world_content.roaring.spells.BeamOfFearSpell;
import com.example.chaotic_world_content.roaring.spells.CrystalBarrageSpell;
import com.example.chaotic_world_content.roaring.spells.CuttingVortexSpell;
import com.example.chaotic_world_content.roaring.spells.DarkFanSpell;
import com.example.chaotic_world_content.roaring.spells.GlintSpell;
import com.example.chaotic_world_content.roaring.spells.KnifeDanceSpell;
import com.example.chaotic_world_content.roaring.spells.PrismRainSpell;
import com.example.chaotic_world_content.roaring.spells.PuppetingSpell;
import com.example.chaotic_world_content.roaring.spells.RapidCutSpell;
import com.example.chaotic_world_content.roaring.spells.RoaringSpell;
import com.example.chaotic_world_content.roaring.spells.ShadowControlSpell;
import com.example.chaotic_world_content.roaring.spells.StarShardSpell;
import com.example.chaotic_world_content.roaring.spells.SummonKnightSpell;
import com.example.chaotic_world_content.roaring.spells.SummonShadeSpell;
import com.example.chaotic_world_content.roaring.spells.UltraPenumbraSpell;
import com.example.chaotic_world_content.roaring.spells.VoidSlashSpell;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;
import com.example.chaotic_world_content.unstable.UnstableSchoolType;
import com.example.chaotic_world_content.unstable.UnstableSpellbookItem;
import com.example.chaotic_world_content.unstable.armor.BrokenArmorItem;
import com.example.chaotic_world_content.unstable.spells.EarthCorruptionSpell;
import com.example.chaotic_world_content.unstable.spells.FileCollectionSpell;
import com.example.chaotic_world_content.unstable.spells.GlitchProjectilesSpell;
import com.example.chaotic_world_content.unstable.spells.LaserEX3Spell;
import com.example.chaotic_world_content.unstable.spells.MultiTaskSpell;
import com.example.chaotic_world_content.unstable.spells.UnstableBlinkSpell;
import com.example.chaotic_world_content.unstable.spells.UnstableBombardmentSpell;

import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry handles and the two static methods below; nothing in it keeps
 * per-instance state.
 */
public class ShadowMagicRegistry {
    /**
     * Namespace shared by every registered id, the attribute and school translation keys, the tag
     * and resource keys, and the lookup in remapRenamedItems. Changing it would leave ids already
     * saved in worlds pointing at entries that no longer exist.
     */
    private static final String MOD_ID = "chaotic_spells";
   
    /**
     * Deferred registers only queue suppliers; nothing is constructed until register attaches them
     * to the mod bus and the registry event for their type fires.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, MOD_ID);
    /**
     * The school registry is owned by Iron's Spellbooks, so this register is created from a key
     * naming irons_spellbooks:schools rather than from a Forge registry constant. The entries
     * still land under this mod's namespace, for example chaotic_spells:shadow.
     */
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    /**
     * Read once during class initialization. It has to stay above every field that tests it, since
     * static initializers run in declaration order.
     */
    private static final boolean HAS_ROARING = ContentAvailability.roaringLoaded();

    /**
     * Shadow power and resistance exist only with Roaring content. Each is a percent attribute
     * defaulting to 1.0 within -100 to 100, and the schools below take these handles as their
     * power and resist attributes.
     */
    public static final RegistryObject<Attribute> SHADOW_SPELL_POWER = HAS_ROARING ? ATTRIBUTES.register("shadow_spell_power", () -> new MagicPercentAttribute("attribute." + MOD_ID + ".shadow_spell_power", 1.0D, -100.0D, 100.0D).m_22084_(true)) : null;
    public static final RegistryObject<Attribute> SHADOW_MAGIC_RESIST = HAS_ROARING ? ATTRIBUTES.register("shadow_magic_resist", () -> new MagicPercentAttribute("attribute." + MOD_ID + ".shadow_magic_resist", 1.0D, -100.0D, 100.0D).m_22084_(true)) : null;
    /**
     * The unstable counterparts use the same default and range and are registered unconditionally,
     * because the unstable school below always exists.
     */
    public static final RegistryObject<Attribute> UNSTABLE_SPELL_POWER = ATTRIBUTES.register("unstable_spell_power", () -> new MagicPercentAttribute("attribute." + MOD_ID + ".unstable_spell_power", 1.0D, -100.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> UNSTABLE_MAGIC_RESIST = ATTRIBUTES.register("unstable_magic_resist", () -> new MagicPercentAttribute("attribute." + MOD_ID + ".unstable_magic_resist", 1.0D, -100.0D, 100.0D).m_22084_(true));
    /**
     * These tag keys and the damage and orb keys below only name entries by id. Creating them
     * registers nothing, and what each tag contains is not defined in this class.
     */
    public static final TagKey<Item> SHADOW_FOCUS = ItemTags.create(new ResourceLocation(MOD_ID, "shadow_focus"));
    public static final TagKey<Item> SHADOW_CRYSTAL_FOCUS = ItemTags.create(new ResourceLocation(MOD_ID, "shadow_crystal_focus"));
    public static final TagKey<Item> UNSTABLE_FOCUS = ItemTags.create(new ResourceLocation(MOD_ID, "unstable_focus"));
    public static final ResourceKey<DamageType> SHADOW_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(MOD_ID, "shadow_magic"));
    public static final ResourceKey<DamageType> UNSTABLE_MAGIC_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(MOD_ID, "unstable_magic"));
    /**
     * The orb type keys are handed to the two UpgradeOrbItem registrations: shadow_power goes to
     * shadow_orb and unstable_power goes to unstable_orb.
     */
    public static final ResourceKey<UpgradeOrbType> SHADOW_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation(MOD_ID, "shadow_power"));
    public static final ResourceKey<UpgradeOrbType> UNSTABLE_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation(MOD_ID, "unstable_power"));
    /**
     * Both shadow schools share one translation key, the same power and resist attributes, the
     * same cast sound and the same damage type. They differ only in their id and focus tag, so
     * editing a shared argument here does not change the other school unless it is edited there
     * too.
     */
    public static final RegistryObject<SchoolType> SHADOW = HAS_ROARING ? SCHOOLS.register("shadow", () -> new SchoolType(new ResourceLocation(MOD_ID, "shadow"), SHADOW_FOCUS, Component.m_237115_("school.chaotic_spells.shadow").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE).m_131136_(true)), SHADOW_SPELL_POWER, SHADOW_MAGIC_RESIST, SoundRegistry.ENDER_CAST, SHADOW_MAGIC_DAMAGE)) : null;
    public static final RegistryObject<SchoolType> SHADOW_CRYSTAL = HAS_ROARING ? SCHOOLS.register("shadow_crystal", () -> new SchoolType(new ResourceLocation(MOD_ID, "shadow_crystal"), SHADOW_CRYSTAL_FOCUS, Component.m_237115_("school.chaotic_spells.shadow").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE).m_131136_(true)), SHADOW_SPELL_POWER, SHADOW_MAGIC_RESIST, SoundRegistry.ENDER_CAST, SHADOW_MAGIC_DAMAGE)) : null;
    /**
     * Always registered, and built as UnstableSchoolType instead of the plain SchoolType. It has a
     * light purple bold name and passes the glitch teleport sound from BrokenScriptRegistry in the
     * position where the shadow schools pass ENDER_CAST.
     */
    public static final RegistryObject<SchoolType> UNSTABLE = SCHOOLS.register("unstable", () -> new UnstableSchoolType(new ResourceLocation(MOD_ID, "unstable"), UNSTABLE_FOCUS, Component.m_237115_("school.chaotic_spells.unstable").m_130944_(ChatFormatting.LIGHT_PURPLE,ChatFormatting.BOLD), UNSTABLE_SPELL_POWER, UNSTABLE_MAGIC_RESIST, BrokenScriptRegistry.GLITCH_TELEPORT, UNSTABLE_MAGIC_DAMAGE));

    /**
     * Items from here on follow one pattern: a Roaring-only entry is registered and stored only
     * when HAS_ROARING is true. Otherwise the field is null and no id is registered for it.
     */
    public static final RegistryObject<Item> ROARING_SPELLBOOK = HAS_ROARING ? ITEMS.register("roaring_spellbook", RoaringSpellbookItem::new) : null;
    public static final RegistryObject<Item> SHADOW_ORB = HAS_ROARING ? ITEMS.register("shadow_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), SHADOW_UPGRADE_ORB_TYPE)) : null;
    /**
     * These materials are plain Item instances that differ only in id and rarity; this class gives
     * them no behavior of their own.
     */
    public static final RegistryObject<Item> LOST_INGOT = HAS_ROARING ? ITEMS.register("lost_ingot", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE))) : null;
    public static final RegistryObject<Item> ROARING_SMITHING_TEMPLATE = HAS_ROARING ? ITEMS.register("roaring_smithing_template", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))) : null;
    public static final RegistryObject<Item> PURE_CRYSTAL = HAS_ROARING ? ITEMS.register("pure_crystal", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> KAIZO_INGOT = HAS_ROARING ? ITEMS.register("kaizo_ingot", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> KAIZO_ARMOR_UPGRADE_TEMPLATE = HAS_ROARING ? ITEMS.register("kaizo_armor_upgrade_template", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> FROZEN_SHADOW = HAS_ROARING ? ITEMS.register("frozen_shadow", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    /**
     * Alias for code that still names the old field. It points at the same handle, so it is also
     * null without Roaring. No distorted_shadow id is registered, which is why remapRenamedItems
     * rewrites that id.
     */
    @Deprecated
    public static final RegistryObject<Item> DISTORTED_SHADOW = FROZEN_SHADOW;
    /**
     * The three candy tiers pair DARK, DARKER and DARKEST with rarity rising from uncommon to rare
     * to epic.
     */
    public static final RegistryObject<Item> DARK_CANDY = HAS_ROARING ? ITEMS.register("dark_candy", () -> new DarkCandyItem(DarkCandyItem.Tier.DARK, Rarity.UNCOMMON)) : null;
    public static final RegistryObject<Item> DARKER_CANDY = HAS_ROARING ? ITEMS.register("darker_candy", () -> new DarkCandyItem(DarkCandyItem.Tier.DARKER, Rarity.RARE)) : null;
    public static final RegistryObject<Item> DARKEST_CANDY = HAS_ROARING ? ITEMS.register("darkest_candy", () -> new DarkCandyItem(DarkCandyItem.Tier.DARKEST, Rarity.EPIC)) : null;
    /**
     * In Forge's RecordItem constructor the first argument is the comparator output and the last
     * is the track length in ticks, so 3788 ticks at 20 per second is about 189 seconds. The sound
     * events come from RoaringEntityRegistry.
     */
    public static final RegistryObject<Item> MUSIC_DISC_SNOWGRAVE = HAS_ROARING ? ITEMS.register("music_disc_snowgrave", () -> new RecordItem(15, RoaringEntityRegistry.SNOWGRAVE_DISC_MUSIC, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 3788)) : null;
    public static final RegistryObject<Item> MUSIC_DISC_KAIZO = HAS_ROARING ? ITEMS.register("music_disc_kaizo", () -> new RecordItem(15, RoaringEntityRegistry.KAIZO_DISC_MUSIC, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 3138)) : null;
    public static final RegistryObject<Item> MUSIC_DISC_NUZLOCKE = HAS_ROARING ? ITEMS.register("music_disc_nuzlocke", () -> new RecordItem(15, RoaringEntityRegistry.NUZLOCKE_DISC_MUSIC, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 3378)) : null;
    public static final RegistryObject<Item> DELTA_RUNE = HAS_ROARING ? ITEMS.register("delta_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE))) : null;
    /**
     * From here through recruit_storage every item is registered regardless of Roaring, so these
     * handles are never null.
     */
    public static final RegistryObject<Item> UNSTABLE_RUNE = ITEMS.register("unstable_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> UNSTABLE_ORB = ITEMS.register("unstable_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.EPIC), UNSTABLE_UPGRADE_ORB_TYPE));
    public static final RegistryObject<Item> UNSTABLE_SPELLBOOK = ITEMS.register("unstable_spellbook", UnstableSpellbookItem::new);
    public static final RegistryObject<Item> SCRIPT_FRAGMENT = ITEMS.register("script_fragment", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> TASKONTROL_RING = ITEMS.register("taskontrol_ring", () -> new TaskontrolRingItem(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> WHITE_CLOAK = ITEMS.register("white_cloak", () -> new WhiteCloakItem(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> THORN_RING = ITEMS.register("thorn_ring", () -> new ThornRingItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));
    public static final RegistryObject<Item> BONE_RING = ITEMS.register("bone_ring", () -> new BoneRingItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> WOODEN_THORN = ITEMS.register("wooden_thorn", () -> new WoodenThornItem(new Item.Properties()));
    public static final RegistryObject<Item> RECRUIT_STORAGE = ITEMS.register("recruit_storage", () -> new RecruitStorageItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * ForgeSpawnEggItem takes the entity type as a supplier, so the egg can be built before
     * RoaringEntityRegistry's entity exists. The two ints are the egg's background and highlight
     * colors.
     */
    public static final RegistryObject<Item> SHADOWED_ZOMBIE_SPAWN_EGG = HAS_ROARING ? ITEMS.register("shadowed_zombie_spawn_egg", () -> new ForgeSpawnEggItem(RoaringEntityRegistry.SHADOWED_ZOMBIE, 1511455, 15722751, new Item.Properties())) : null;
    public static final RegistryObject<Item> SHADED_CREEPER_SPAWN_EGG = HAS_ROARING ? ITEMS.register("shaded_creeper_spawn_egg", () -> new ForgeSpawnEggItem(RoaringEntityRegistry.SHADED_CREEPER, 463626, 11974326, new Item.Properties())) : null;
    public static final RegistryObject<Item> GLOAM_SPAWN_EGG = HAS_ROARING ? ITEMS.register("gloam_spawn_egg", () -> new ForgeSpawnEggItem(RoaringEntityRegistry.GLOAM, 1052688, 14671839, new Item.Properties())) : null;
    /**
     * The Kaizo Knight egg is a custom subclass and, unlike the three eggs above, receives no
     * entity type or colors here.
     */
    public static final RegistryObject<Item> KAIZO_KNIGHT_SPAWN_EGG = HAS_ROARING ? ITEMS.register("kaizo_knight_spawn_egg", () -> new KaizoKnightSpawnEggItem(new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    /**
     * The broken armor set is always registered and passes only a slot type and properties. Unlike
     * the three Roaring armor sets below, no material argument is given here.
     */
    public static final RegistryObject<Item> BROKEN_HEAD = ITEMS.register("broken_head", () -> new BrokenArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BROKEN_CHESTPLATE = ITEMS.register("broken_chestplate", () -> new BrokenArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BROKEN_LEGS = ITEMS.register("broken_legs", () -> new BrokenArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BROKEN_FEETS = ITEMS.register("broken_feets", () -> new BrokenArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC)));
    /**
     * Each Roaring armor set repeats one shared material instance across the four slot types; only
     * the slot constant differs between pieces of a set.
     */
    public static final RegistryObject<Item> ROARING_KNIGHT_HELMET = HAS_ROARING ? ITEMS.register("roaring_knight_helmet", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> ROARING_KNIGHT_CHESTPLATE = HAS_ROARING ? ITEMS.register("roaring_knight_chestplate", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> ROARING_KNIGHT_LEGGINGS = HAS_ROARING ? ITEMS.register("roaring_knight_leggings", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> ROARING_KNIGHT_BOOTS = HAS_ROARING ? ITEMS.register("roaring_knight_boots", () -> new RoaringKnightArmorItem(RoaringKnightArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC))) : null;
    public static final RegistryObject<Item> KAIZO_KNIGHT_HELMET = HAS_ROARING ? ITEMS.register("kaizo_knight_helmet", () -> new KaizoKnightArmorItem(KaizoKnightArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> KAIZO_KNIGHT_CHESTPLATE = HAS_ROARING ? ITEMS.register("kaizo_knight_chestplate", () -> new KaizoKnightArmorItem(KaizoKnightArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> KAIZO_KNIGHT_LEGGINGS = HAS_ROARING ? ITEMS.register("kaizo_knight_leggings", () -> new KaizoKnightArmorItem(KaizoKnightArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> KAIZO_KNIGHT_BOOTS = HAS_ROARING ? ITEMS.register("kaizo_knight_boots", () -> new KaizoKnightArmorItem(KaizoKnightArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> LACQUER_HELMET = HAS_ROARING ? ITEMS.register("lacquer_helmet", () -> new LacquerArmorItem(LacquerArmorMaterial.INSTANCE, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.RARE))) : null;
    public static final RegistryObject<Item> LACQUER_CHESTPLATE = HAS_ROARING ? ITEMS.register("lacquer_chestplate", () -> new LacquerArmorItem(LacquerArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41497_(Rarity.RARE))) : null;
    /**
     * Lacquer leggings and boots are built as VanillaLacquerArmorItem, while the helmet and
     * chestplate use LacquerArmorItem, all on the same material. Swapping either class affects
     * only the slots that use it.
     */
    public static final RegistryObject<Item> LACQUER_LEGGINGS = HAS_ROARING ? ITEMS.register("lacquer_leggings", () -> new VanillaLacquerArmorItem(LacquerArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41497_(Rarity.RARE))) : null;
    public static final RegistryObject<Item> LACQUER_BOOTS = HAS_ROARING ? ITEMS.register("lacquer_boots", () -> new VanillaLacquerArmorItem(LacquerArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS, new Item.Properties().m_41497_(Rarity.RARE))) : null;
    
    /**
     * Declared after the items but before the spell fields, because those fields call it during
     * static initialization and it must already be set when they run.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, MOD_ID);
    /**
     * Sixteen Roaring spells follow, each registered by constructor reference only when
     * HAS_ROARING is true. A spell whose field is null here is absent from the spell registry
     * entirely.
     */
    public static final RegistryObject<AbstractSpell> CRYSTAL_BARRAGE = HAS_ROARING ? SPELLS.register("crystal_barrage", CrystalBarrageSpell::new) : null;
    public static final RegistryObject<AbstractSpell> PRISM_RAIN = HAS_ROARING ? SPELLS.register("prism_rain", PrismRainSpell::new) : null;
    public static final RegistryObject<AbstractSpell> KNIFE_DANCE = HAS_ROARING ? SPELLS.register("knife_dance", KnifeDanceSpell::new) : null;
    public static final RegistryObject<AbstractSpell> VOID_SLASH = HAS_ROARING ? SPELLS.register("void_slash", VoidSlashSpell::new) : null;
    public static final RegistryObject<AbstractSpell> STAR_SHARD = HAS_ROARING ? SPELLS.register("star_shard", StarShardSpell::new) : null;
    public static final RegistryObject<AbstractSpell> RAPID_CUT = HAS_ROARING ? SPELLS.register("rapid_cut", RapidCutSpell::new) : null;
    public static final RegistryObject<AbstractSpell> CUTTING_VORTEX = HAS_ROARING ? SPELLS.register("cutting_vortex", CuttingVortexSpell::new) : null;
    public static final RegistryObject<AbstractSpell> PUPPETING = HAS_ROARING ? SPELLS.register("puppeting", PuppetingSpell::new) : null;
    public static final RegistryObject<AbstractSpell> GLINT = HAS_ROARING ? SPELLS.register("glint", GlintSpell::new) : null;
    public static final RegistryObject<AbstractSpell> BEAM_OF_FEAR = HAS_ROARING ? SPELLS.register("beam_of_fear", BeamOfFearSpell::new) : null;
    public static final RegistryObject<AbstractSpell> DARK_FAN = HAS_ROARING ? SPELLS.register("dark_fan", DarkFanSpell::new) : null;
    public static final RegistryObject<AbstractSpell> SHADOW_CONTROL = HAS_ROARING ? SPELLS.register("shadow_control", ShadowControlSpell::new) : null;
    public static final RegistryObject<AbstractSpell> ULTRA_PENUMBRA = HAS_ROARING ? SPELLS.register("ultra_penumbra", UltraPenumbraSpell::new) : null;
    public static final RegistryObject<AbstractSpell> SUMMON_KNIGHT = HAS_ROARING ? SPELLS.register("summon_knight", SummonKnightSpell::new) : null;
    public static final RegistryObject<AbstractSpell> SUMMON_SHADE = HAS_ROARING ? SPELLS.register("summon_shade", SummonShadeSpell::new) : null;
    public static final RegistryObject<AbstractSpell> ROARING_SPELL = HAS_ROARING ? SPELLS.register("roaring", RoaringSpell::new) : null;
    /**
     * The seven unstable spells are registered in every case, matching the always-present unstable
     * school.
     */
    public static final RegistryObject<AbstractSpell> LASER_EX3 = SPELLS.register("laser_ex3", LaserEX3Spell::new);
    public static final RegistryObject<AbstractSpell> GLITCH_PROJECTILES = SPELLS.register("glitch_projectiles", GlitchProjectilesSpell::new);
    public static final RegistryObject<AbstractSpell> FILE_COLLECTION = SPELLS.register("file_collection", FileCollectionSpell::new);
    public static final RegistryObject<AbstractSpell> EARTH_CORRUPTION = SPELLS.register("earth_corruption", EarthCorruptionSpell::new);
    public static final RegistryObject<AbstractSpell> UNSTABLE_BLINK = SPELLS.register("unstable_blink", UnstableBlinkSpell::new);
    public static final RegistryObject<AbstractSpell> UNSTABLE_BOMBARDMENT = SPELLS.register("unstable_bombardment", UnstableBombardmentSpell::new);
    public static final RegistryObject<AbstractSpell> MULTI_TASK = SPELLS.register("multi_task", MultiTaskSpell::new);

    /**
     * Must be called once, with the mod event bus, during mod construction and before the registry
     * events fire; attaching the registers later would miss those events.
     */
    public static void register(IEventBus modEventBus) {
        // The four registers go to the mod bus because the registry events they wait for are fired
        // there.
        ATTRIBUTES.register(modEventBus);
        SCHOOLS.register(modEventBus);
        ITEMS.register(modEventBus);
        SPELLS.register(modEventBus);
        // The remap listener goes on the game-wide Forge bus instead. addListener infers
        // MissingMappingsEvent from the method's parameter type.
        MinecraftForge.EVENT_BUS.addListener(ShadowMagicRegistry::remapRenamedItems);
    }

    /**
     * Runs when saved ids name entries that are not registered. It handles only this mod's item
     * ids and leaves every other missing mapping untouched.
     */
    private static void remapRenamedItems(MissingMappingsEvent event) {
        // Without Roaring there is no frozen_shadow item to point at, so old distorted_shadow
        // entries are left as Forge reports them.
        if (!HAS_ROARING || FROZEN_SHADOW == null) {
            return;
        }

        // Narrows this mod's missing item mappings to the one whose id is distorted_shadow and
        // remaps it to the registered frozen_shadow item. For example, a saved
        // chaotic_spells:distorted_shadow stack loads as chaotic_spells:frozen_shadow.
        event.getMappings(ForgeRegistries.Keys.ITEMS, MOD_ID).stream()
                .filter(mapping -> mapping.getKey().m_135815_().equals("distorted_shadow"))
                .forEach(mapping -> mapping.remap(FROZEN_SHADOW.get()));
    }

}
