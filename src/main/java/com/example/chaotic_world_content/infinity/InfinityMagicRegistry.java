/*
 * Holds the deferred registers and handles for the infinity magic school: attributes, the school,
 * spells, items, a light block with its block entity, particles and sounds. Content handles are
 * made during static initialisation, in declaration order, and only when
 * ContentAvailability.avaritiaLoaded() is true, so that check must give the same answer for the
 * whole run. Handles that need others (the school needs the two attributes, the block item and
 * block entity need the block) call get() only inside suppliers. register(bus) attaches every
 * register to the bus so the suppliers run during registry events.
 */
package com.example.chaotic_world_content.infinity;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.infinity.block.CosmicalLightBlock;
import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;

import io.redspace.ironsspellbooks.api.attribute.MagicPercentAttribute;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeOrbType;
import io.redspace.ironsspellbooks.registries.UpgradeOrbTypeRegistry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred registers for the infinity school, all under the "chaotic_spells" namespace. Every
 * content field below is null when Avaritia is not loaded, so callers must check for null before
 * calling get().
 */
public final class InfinityMagicRegistry {
    /**
     * Each register uses the "chaotic_spells" namespace, so a name like "infinity_spell_power"
     * becomes "chaotic_spells:infinity_spell_power".
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "chaotic_spells");
    /**
     * The school register targets the registry located at "irons_spellbooks:schools", built here
     * as a ResourceKey from that location.
     */
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), "chaotic_spells");
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, "chaotic_spells");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chaotic_spells");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "chaotic_spells");
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "chaotic_spells");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");

    /**
     * Item tag "chaotic_spells:infinity_focus", handed to the school as its focus tag.
     */
    public static final TagKey<Item> INFINITY_FOCUS = ItemTags.create(new ResourceLocation("chaotic_spells", "infinity_focus"));
    /**
     * Only a key into the damage type registry; no DamageType value is registered in this class.
     */
    public static final ResourceKey<DamageType> INFINITY_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("chaotic_spells", "infinity_magic"));
    /**
     * Key that INFINITY_ORB passes to UpgradeOrbItem; no orb type value is registered here.
     */
    public static final ResourceKey<UpgradeOrbType> INFINITY_UPGRADE_ORB_TYPE = ResourceKey.m_135785_(UpgradeOrbTypeRegistry.UPGRADE_ORB_REGISTRY_KEY, new ResourceLocation("chaotic_spells", "infinity_power"));
    /**
     * Field order matters: INFINITY reads this field and INFINITY_MAGIC_RESIST, so both must be
     * declared above it or the school would receive null suppliers.
     */
    public static final RegistryObject<Attribute> INFINITY_SPELL_POWER = ContentAvailability.avaritiaLoaded() ? ATTRIBUTES.register("infinity_spell_power", () -> new MagicPercentAttribute("attribute.chaotic_spells.infinity_spell_power", 1.0, -100.0, 100.0).m_22084_(true)) : null;
    public static final RegistryObject<Attribute> INFINITY_MAGIC_RESIST = ContentAvailability.avaritiaLoaded() ? ATTRIBUTES.register("infinity_magic_resist", () -> new MagicPercentAttribute("attribute.chaotic_spells.infinity_magic_resist", 1.0, -100.0, 100.0).m_22084_(true)) : null;
    /**
     * The sound supplier looks up "avaritia:gaping_void" only when called, so that sound need not
     * be resolved when the school is constructed.
     */
    public static final RegistryObject<SchoolType> INFINITY = ContentAvailability.avaritiaLoaded() ? SCHOOLS.register("infinity", () -> new InfinitySchoolType(new ResourceLocation("chaotic_spells", "infinity"), INFINITY_FOCUS, Component.m_237115_("school.chaotic_spells.infinity"), INFINITY_SPELL_POWER, INFINITY_MAGIC_RESIST, () -> ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("avaritia", "gaping_void")), INFINITY_DAMAGE)) : null;

    public static final RegistryObject<Item> TOME_OF_INFINITY = ContentAvailability.avaritiaLoaded() ? ITEMS.register("tome_of_infinity", InfinityTomeItem::new) : null;
    public static final RegistryObject<Item> INFINITY_RUNE = ContentAvailability.avaritiaLoaded() ? ITEMS.register("infinity_rune", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_())) : null;
    public static final RegistryObject<Item> INFINITY_ORB = ContentAvailability.avaritiaLoaded() ? ITEMS.register("infinity_orb", () -> new UpgradeOrbItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_(), INFINITY_UPGRADE_ORB_TYPE)) : null;
    /**
     * The state -> 9 lambda ignores its argument, so every state of the block gets the same value,
     * 9.
     */
    public static final RegistryObject<Block> COSMICAL_LIGHT_BLOCK = ContentAvailability.avaritiaLoaded() ? BLOCKS.register("cosmical_light_block", () -> new CosmicalLightBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50058_).m_60955_().m_60953_(state -> 9).m_60978_(0.3F))) : null;
    /**
     * COSMICAL_LIGHT_BLOCK.get() runs only inside the supplier, at item registration, which Forge
     * performs after block registration.
     */
    public static final RegistryObject<Item> COSMICAL_LIGHT_BLOCK_ITEM = ContentAvailability.avaritiaLoaded() ? ITEMS.register("cosmical_light_block", () -> new BlockItem(COSMICAL_LIGHT_BLOCK.get(), new Item.Properties().m_41497_(Rarity.RARE))) : null;
    /**
     * Valid only for the single block COSMICAL_LIGHT_BLOCK; its get() is likewise deferred into
     * the supplier.
     */
    public static final RegistryObject<BlockEntityType<CosmicalLightBlockEntity>> COSMICAL_LIGHT_BLOCK_ENTITY = ContentAvailability.avaritiaLoaded() ? BLOCK_ENTITIES.register("cosmical_light_block", () -> BlockEntityType.Builder.m_155273_(CosmicalLightBlockEntity::new, COSMICAL_LIGHT_BLOCK.get()).m_58966_(null)) : null;

    /*
     * Particles and sounds, registered only when Avaritia is loaded; otherwise null.
     */
    public static final RegistryObject<SimpleParticleType> INFINITY_STAR = optionalParticle("infinity_star");
    public static final RegistryObject<SimpleParticleType> INFINITY_SPARK = optionalParticle("infinity_spark");
    public static final RegistryObject<SimpleParticleType> INFINITY_SYMBOL = optionalParticle("infinity_symbol");
    public static final RegistryObject<SimpleParticleType> INFINITY_AURORA = optionalParticle("infinity_aurora");
    public static final RegistryObject<SoundEvent> INFINITY_CHARGE = optionalSound("infinity_charge");
    public static final RegistryObject<SoundEvent> INFINITY_LAUNCH = optionalSound("infinity_launch");
    public static final RegistryObject<SoundEvent> INFINITY_IMPACT = optionalSound("infinity_impact");
    public static final RegistryObject<SoundEvent> INFINITY_PULSE = optionalSound("infinity_pulse");
    public static final RegistryObject<SoundEvent> INFINITY_RIFT = optionalSound("infinity_rift");
    public static final RegistryObject<SoundEvent> INFINITY_AURORA_SOUND = optionalSound("infinity_aurora");
    public static final RegistryObject<SoundEvent> INFINITY_GUARD_SOUND = optionalSound("infinity_guard");
    public static final RegistryObject<SoundEvent> INFINITY_END = optionalSound("infinity_end");

    /**
     * EnumMap keyed by spec, iterated in enum declaration order; it stays empty when Avaritia is
     * absent, so get() then returns null for every spec instead of throwing.
     */
    public static final Map<InfinitySpellSpec, RegistryObject<AbstractSpell>> REGISTERED = new EnumMap<>(InfinitySpellSpec.class);

    static {
        // Runs after all field initialisers above because it is declared after them, so SPELLS
        // already exists here.
        if (ContentAvailability.avaritiaLoaded()) {
            for (InfinitySpellSpec spec : InfinitySpellSpec.values()) {
                // The lambda captures its own spec, so each supplier builds a distinct
                // InfinitySpell; two specs with the same id would make DeferredRegister reject the
                // second registration.
                REGISTERED.put(spec, SPELLS.register(spec.id, () -> new InfinitySpell(spec)));
            }
        }
    }

    private InfinityMagicRegistry() {
    }

    /**
     * Attaches all eight registers even when Avaritia is absent, in which case they are simply
     * empty; a DeferredRegister can be attached to only one bus, so this should run once.
     */
    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        SCHOOLS.register(bus);
        SPELLS.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        ITEMS.register(bus);
        PARTICLES.register(bus);
        SOUNDS.register(bus);
    }

    /**
     * Called from static field initialisers, which works only because PARTICLES is declared above
     * them.
     */
    private static RegistryObject<SimpleParticleType> optionalParticle(String name) {
        return ContentAvailability.avaritiaLoaded() ? PARTICLES.register(name, () -> new SimpleParticleType(true)) : null;
    }

    private static RegistryObject<SoundEvent> optionalSound(String name) {
        // The sound id is "chaotic_spells:" plus the name, so "infinity_aurora" is both a particle
        // and a sound, each in its own registry.
        return ContentAvailability.avaritiaLoaded() ? SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", name))) : null;
    }
}
