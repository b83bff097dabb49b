/*
 * Sets up the mod at load time and fills its two creative tabs. The constructor registers both
 * config specs, then reads ExperienceModeStore.contentEnabled() once; only when it is true does it
 * attach the deferred registers, each content group's registry, the attribute listeners and the
 * spells module to the mod event bus. The compat bootstraps and the common-setup listener are
 * attached either way. The particle types, marker entity type and tabs below are static deferred
 * entries, so they exist in the game only if the constructor registers their DeferredRegister. The
 * tabs fill lazily: the spells tab expands each id in SPELL_IDS into one scroll per level, and the
 * items tab adds items group by group, each group gated on a ContentAvailability check.
 */
package com.example.chaotic_world_content;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.compat.InfinityCompatBootstrap;
import com.example.chaotic_world_content.compat.RelicronCompatBootstrap;
import com.example.chaotic_world_content.compat.RoaringCompatBootstrap;
import com.example.chaotic_world_content.compat.TaintedCompatBootstrap;
import com.example.chaotic_world_content.compat.TravelopticsEchoCompatBootstrap;
import com.example.chaotic_world_content.compat.VampirismCompatBootstrap;
import com.example.chaotic_world_content.compat.avaritia.AvaritiaBackendCondition;
import com.example.chaotic_world_content.compat.cataclysm.CataclysmCompatibilityDoctor;
import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.config.SchoolMultiplierEvents;
import com.example.chaotic_world_content.config.UnstableEnabledCondition;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.infinity.InfinityMagicRegistry;
import com.example.chaotic_world_content.loot.ModLootModifiers;
import com.example.chaotic_world_content.relicron.RelicronMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spamton.NeoEquipmentEvents;
import com.example.chaotic_world_content.spamton.RustyMechanismEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;
import com.example.chaotic_world_content.spamton.SpamtonNeoWeakPointEntity;
import com.example.chaotic_world_content.spells.SpellsModule;
import com.example.chaotic_world_content.tainted.TaintedMagicRegistry;
import com.example.chaotic_world_content.worldgen.FrozenVillageMarkerEntity;
import com.example.chaotic_world_content.worldgen.WorldgenRegistry;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge constructs this class once for MODID. Every registry and tab callback is static, so the
 * instance exists only to run the constructor and to own the registerEntityAttributes listener.
 */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    /**
     * This is the namespace for every entry registered here and the prefix of each id in
     * SPELL_IDS. The tab translation keys are literal strings, so changing this value does not
     * rename them.
     */
    public static final String MODID = "chaotic_spells";
    /**
     * Entries added to this register reach the game only through
     * ENTITY_TYPES.register(modEventBus), which the constructor calls only when content is
     * enabled. Without that call, FROZEN_VILLAGE_MARKER never gets a value.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    /**
     * Holds SPELLS_TAB and ITEMS_TAB. Like ENTITY_TYPES, it is attached to the bus only when
     * content is enabled, so neither tab appears otherwise.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * Each name passed to register below becomes a MODID-namespaced particle id. Any resource or
     * client code that refers to these particles must use the same string.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, MODID);
    public static final RegistryObject<SimpleParticleType> BEAM_FOUNTAIN_SMOKE =
            PARTICLE_TYPES.register("beam_fountain_smoke", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SNOWGRAVE_ICE =
            PARTICLE_TYPES.register("snowgrave_ice", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SNOWGRAVE_BLIZZARD =
            PARTICLE_TYPES.register("snowgrave_blizzard", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> RUDE_BUSTER_TRAIL =
            PARTICLE_TYPES.register("rude_buster_trail", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> RUDE_BUSTER_IMPACT =
            PARTICLE_TYPES.register("rude_buster_impact", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> RED_BUSTER_TRAIL =
            PARTICLE_TYPES.register("red_buster_trail", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> RED_BUSTER_IMPACT =
            PARTICLE_TYPES.register("red_buster_impact", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHOCK_ICE =
            PARTICLE_TYPES.register("shock_ice", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHOCK_FIRE =
            PARTICLE_TYPES.register("shock_fire", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> FIRE_SHOCK_IMPACT =
            PARTICLE_TYPES.register("fire_shock_impact", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> X_SLASH_TRAIL =
            PARTICLE_TYPES.register("x_slash_trail", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> X_SLASH_ENTITY_IMPACT =
            PARTICLE_TYPES.register("x_slash_entity_impact", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> X_SLASH_BLOCK_IMPACT =
            PARTICLE_TYPES.register("x_slash_block_impact", () -> new SimpleParticleType(false));
    /**
     * This is the only particle type here created with true for the SimpleParticleType flag; every
     * other type passes false.
     */
    public static final RegistryObject<SimpleParticleType> TIRED_POPUP =
            PARTICLE_TYPES.register("tired_popup", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> TIRED_AURA =
            PARTICLE_TYPES.register("tired_aura", () -> new SimpleParticleType(false));
    /**
     * The marker type is built inside the supplier, so nothing is constructed until registration
     * runs. The final builder call receives the full namespaced id, derived from MODID so it
     * matches the name passed to register.
     */
    public static final RegistryObject<EntityType<FrozenVillageMarkerEntity>> FROZEN_VILLAGE_MARKER =
            ENTITY_TYPES.register("frozen_village_marker", () -> EntityType.Builder
                    .<FrozenVillageMarkerEntity>m_20704_(FrozenVillageMarkerEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(10)
                    .m_20717_(20)
                    .m_20712_(new ResourceLocation(MODID, "frozen_village_marker").toString()));

    // Spells shown in the spells tab, one scroll per level.
    private static final String[] SPELL_IDS = {
            MODID + ":the_final_breath",
            MODID + ":death_sorrows",
            MODID + ":mirroring",
            MODID + ":snowgrave",
            MODID + ":rude_buster",
            MODID + ":ice_shock",
            MODID + ":fire_shock",
            MODID + ":x_slash",
            MODID + ":pacify",
            MODID + ":red_buster",
            MODID + ":heal_prayer",
            MODID + ":dual_heal",
            MODID + ":fluffy_guard",
            MODID + ":sleep_mist",
            MODID + ":revive_song",
            MODID + ":pirouette",
            MODID + ":bone_volley",
            MODID + ":bone_corridor",
            MODID + ":blue_bone_barrage",
            MODID + ":gravity_slam",
            MODID + ":gaster_blaster",
            MODID + ":bad_time",
            MODID + ":surge_array",
            MODID + ":pulse_grenade_fan",
            MODID + ":observer_storm",
            MODID + ":ripper_cyclone",
            MODID + ":annihilation_protocol",
            MODID + ":guardian_blades",
            MODID + ":guardian_laser",
            MODID + ":realmquake",
            MODID + ":immortal_shuriken",
            MODID + ":poison_arrow_volley",
            MODID + ":shaman_bombardment",
            MODID + ":blood_orb_rite",
            MODID + ":immortal_laser",
            MODID + ":immortal_matrix",
            MODID + ":crimson_judgment",
            MODID + ":corpse_cohort",
            MODID + ":immortal_vanguard",
            MODID + ":relicron_patrol",
            MODID + ":cosmic_barrage",
            MODID + ":neutron_lance",
            MODID + ":singularity_collapse",
            MODID + ":endest_reversal",
            MODID + ":crystal_matrix",
            MODID + ":cosmic_cleave",
            MODID + ":infinite_rain",
            MODID + ":worldbreaker",
            MODID + ":infinity_guard",
            MODID + ":absolute_end",
            MODID + ":crystal_barrage",
            MODID + ":prism_rain",
            MODID + ":knife_dance",
            MODID + ":void_slash",
            MODID + ":star_shard",
            MODID + ":rapid_cut",
            MODID + ":cutting_vortex",
            MODID + ":puppeting",
            MODID + ":glint",
            MODID + ":beam_of_fear",
            MODID + ":dark_fan",
            MODID + ":shadow_control",
            MODID + ":ultra_penumbra",
            MODID + ":summon_knight",
            MODID + ":summon_shade",
            MODID + ":roaring",
            MODID + ":laser_ex3",
            MODID + ":glitch_projectiles",
            MODID + ":file_collection",
            MODID + ":earth_corruption",
            MODID + ":unstable_blink",
            MODID + ":unstable_bombardment",
            MODID + ":multi_task",
            MODID + ":flaming_missile",
            MODID + ":decaying_meteor_storm",
            MODID + ":tractor_beam",
            MODID + ":search_party",
            MODID + ":infect",
            MODID + ":contagious_sickness",
            MODID + ":taint_consuming",
            MODID + ":summon_tentacles",
            MODID + ":summon_sickened_skeleton",
            MODID + ":summon_sickened_creeper",
            MODID + ":summon_sickened_phantom",
            MODID + ":summon_withered_symbiont",
            MODID + ":dark_altar",
            MODID + ":summon_underlings",
            MODID + ":blood_scythe",
            MODID + ":shadow_blessing",
            MODID + ":corrupted_stab",
            MODID + ":crimson_rend",
            MODID + ":blood_tendrils",
            MODID + ":venomic_bite"
    };

    /**
     * This callback runs when the game builds the tab contents, not at registration. As a result,
     * content and spell availability are checked at that moment. The icon comes from spellTabIcon,
     * and the tab is ordered after the vanilla tab named by CreativeModeTabs.f_256731_.
     */
    public static final RegistryObject<CreativeModeTab> SPELLS_TAB = CREATIVE_MODE_TABS.register("spells",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.chaotic_spells.spells"))
                    .m_257737_(ExampleMod::spellTabIcon)
                    .withTabsBefore(CreativeModeTabs.f_256731_)
                    .m_257501_((params, output) -> {
                        // Content state is rechecked here because the constructor read
                        // contentEnabled() only once, at construction. When it is off, the tab
                        // stays empty rather than listing scrolls.
                        if (!ExperienceModeStore.contentEnabled()) {
                            return;
                        }
                        // The order of SPELL_IDS is the order in the tab. Each id expands to
                        // consecutive levels, so a spell with levels 1 to 5 adds five scrolls in a
                        // row, and an unavailable id adds nothing.
                        for (String spellId : SPELL_IDS) {
                            addScrollsForEveryLevel(output, spellId);
                        }
                    })
                    .m_257652_());

    /**
     * This tab is registered under MODID itself. withTabsBefore(SPELLS_TAB.getKey()) places it
     * after the spells tab, so both tabs must belong to this same register.
     */
    public static final RegistryObject<CreativeModeTab> ITEMS_TAB = CREATIVE_MODE_TABS.register(MODID,
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.chaotic_spells.items"))
                    .m_257737_(ExampleMod::itemsTabIcon)
                    .withTabsBefore(SPELLS_TAB.getKey())
                    .m_257501_((params, output) -> {
                        if (!ExperienceModeStore.contentEnabled()) {
                            return;
                        }
                        // The call order below sets the item order in the tab. Core items have no
                        // gate. Each other helper checks its own ContentAvailability flag, except
                        // addSpamtonItems, which is gated here.
                        addCoreItems(output);
                        addRoaringItems(output);
                        addUnstableItems(output);
                        if (ContentAvailability.roaringLoaded()) {
                            // addSpamtonItems has no check of its own, so roaringLoaded() here is
                            // its only gate. Calling it directly elsewhere would skip that
                            // condition.
                            addSpamtonItems(output);
                        }
                        addRelicronItems(output);
                        addInfinityItems(output);
                        addTaintedItems(output);
                        // The creative entries for this group come from its compat bootstrap
                        // rather than from a helper in this class.
                        TravelopticsEchoCompatBootstrap.addCreativeItems(output);
                    })
                    .m_257652_());

    /**
     * Every registration happens in this constructor, while Forge is still constructing mods. A
     * DeferredRegister or mod-bus listener attached later would miss the registry events it
     * depends on.
     */
    public ExampleMod() {
        // Both config specs are registered unconditionally, so they are available even when
        // content is disabled.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LightweightConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientVisualConfig.SPEC);

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // This is read once. Every later gate in the constructor uses this local snapshot, while
        // the tab callbacks call contentEnabled() again when they run.
        boolean contentEnabled = ExperienceModeStore.contentEnabled();
        if (contentEnabled) {
            // MinecraftForge.EVENT_BUS.register(Class) subscribes the class's static event
            // handlers on the game bus. The config-reload listener below goes on the mod bus
            // instead, because config events are fired there.
            MinecraftForge.EVENT_BUS.register(SchoolMultiplierEvents.class);
            MinecraftForge.EVENT_BUS.register(NeoEquipmentEvents.class);
            modEventBus.addListener(SchoolMultiplierEvents::onConfigReloaded);
        }
        // The compat bootstraps run whether or not content is enabled. Any gating they need must
        // happen inside each register method.
        RoaringCompatBootstrap.register(modEventBus);
        RelicronCompatBootstrap.register(modEventBus);
        InfinityCompatBootstrap.register(modEventBus);
        TaintedCompatBootstrap.register(modEventBus);
        VampirismCompatBootstrap.register(modEventBus);
        if (contentEnabled) {
            // The entity type, creative tab and particle registers are attached only here. This is
            // why the static RegistryObjects declared above stay without a value when content is
            // disabled.
            ENTITY_TYPES.register(modEventBus);
            CREATIVE_MODE_TABS.register(modEventBus);
            PARTICLE_TYPES.register(modEventBus);
            ModLootModifiers.register(modEventBus);
            BrokenScriptRegistry.register(modEventBus);
            SpamtonNeoRegistry.register(modEventBus);
            ShadowMagicRegistry.register(modEventBus);
            RelicronMagicRegistry.register(modEventBus);
            InfinityMagicRegistry.register(modEventBus);
            // COSMICAL_LIGHT_BLOCK is read only after InfinityMagicRegistry.register has run, and
            // it may be null. In that case no tab entry is added. The entry also requires
            // roaringLoaded(), because DarkWorldRegistry's tab is the target.
            if (ContentAvailability.roaringLoaded() && InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK != null) {
                DarkWorldRegistry.addBlockTabEntry(InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK);
            }
            TaintedMagicRegistry.register(modEventBus);
            TravelopticsEchoCompatBootstrap.register(modEventBus);
            WorldgenRegistry.register(modEventBus);
            // Attribute creation uses an instance method reference, while modification uses a
            // static one. Both are attached only when content is enabled, because they read
            // RegistryObjects that exist only then.
            modEventBus.addListener(this::registerEntityAttributes);
            modEventBus.addListener(ExampleMod::entityAttributeModification);
        }

        // Common setup is attached even when content is disabled, so the recipe condition
        // serializers are always registered.
        modEventBus.addListener(ExampleMod::commonSetup);
        if (contentEnabled) {
            // The SpellsModule instance is not kept; its constructor does all the work.
            new SpellsModule();
        }
    }

    /**
     * enqueueWork runs the block on the main thread after the parallel setup phase. As a result,
     * the CraftingHelper registrations and the compatibility report run serially rather than on a
     * loading worker thread.
     */
    private static void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // The three condition serializers are registered regardless of contentEnabled. Recipe
            // files that name these conditions can therefore still be read when content is off.
            CraftingHelper.register(UnstableEnabledCondition.SERIALIZER);
            CraftingHelper.register(AvaritiaBackendCondition.NEO_SERIALIZER);
            CraftingHelper.register(AvaritiaBackendCondition.RE_SERIALIZER);
            CataclysmCompatibilityDoctor.logReport();
        });
    }

    /**
     * Every living entity type registered by BrokenScriptRegistry and SpamtonNeoRegistry needs an
     * attribute set supplied here. Each type pairs with its own class's createAttributes()
     * builder. Adding a new living type to those registries without a line here leaves it without
     * base attributes.
     */
    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT.get(), BrokenScriptEntity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.CORRUPTED_CLONE.get(), CorruptedCloneEntity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get(), BrokenScriptPhase2Entity.createAttributes().m_22265_());
        event.put(BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get(), BrokenScriptWeakPointEntity.createAttributes().m_22265_());
        event.put(SpamtonNeoRegistry.SPAMTON_NEO.get(), SpamtonNeoEntity.createAttributes().m_22265_());
        event.put(SpamtonNeoRegistry.SPAMTON_NEO_WEAK_POINT.get(), SpamtonNeoWeakPointEntity.createAttributes().m_22265_());
        event.put(SpamtonNeoRegistry.RUSTY_MECHANISM.get(), RustyMechanismEntity.createAttributes().m_22265_());
    }

    /**
     * Adds this mod's school attributes to every type listed by event.getTypes(). The unstable
     * pair is added unconditionally. Each other pair is added only when its ContentAvailability
     * check passes, because those RegistryObjects are read with get(). For example, with only
     * eeeabMobsLoaded() true, each type gains four attributes: the two unstable ones and the two
     * relicron ones. The relicron check here is eeeabMobsLoaded(), while the items tab uses
     * relicronEnabled().
     */
    public static void entityAttributeModification(EntityAttributeModificationEvent event) {
        event.getTypes().forEach(entityType -> {
            if (ContentAvailability.roaringLoaded()) {
                event.add(entityType, ShadowMagicRegistry.SHADOW_SPELL_POWER.get());
                event.add(entityType, ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get());
            }
            event.add(entityType, ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get());
            event.add(entityType, ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get());
            if (ContentAvailability.eeeabMobsLoaded()) {
                event.add(entityType, RelicronMagicRegistry.RELICRON_SPELL_POWER.get());
                event.add(entityType, RelicronMagicRegistry.RELICRON_MAGIC_RESIST.get());
            }
            if (ContentAvailability.avaritiaLoaded()) {
                event.add(entityType, InfinityMagicRegistry.INFINITY_SPELL_POWER.get());
                event.add(entityType, InfinityMagicRegistry.INFINITY_MAGIC_RESIST.get());
            }
            if (ContentAvailability.witherStormLoaded()) {
                event.add(entityType, TaintedMagicRegistry.TAINTED_SPELL_POWER.get());
                event.add(entityType, TaintedMagicRegistry.TAINTED_MAGIC_RESIST.get());
            }
        });
    }

    // Picks a scroll of a spell from the loaded content; falls back to a vanilla item.
    private static ItemStack spellTabIcon() {
        // The conditions are tried in order, and roaring wins over unstable. For example, with
        // roaring absent and unstable enabled, the icon is the laser_ex3 scroll at level 1. With
        // both absent, it is the mirroring scroll.
        String id = ContentAvailability.roaringLoaded()
                ? MODID + ":roaring"
                : ContentAvailability.unstableEnabled()
                ? MODID + ":laser_ex3"
                : MODID + ":mirroring";
        ItemStack stack = createScroll(id, 1);
        // createScroll returns ItemStack.f_41583_ when the spell id is unknown or the scroll item
        // is not registered. That result is replaced with a vanilla item so the tab always has an
        // icon.
        return stack.m_41619_() ? new ItemStack(Items.f_42690_) : stack;
    }

    /**
     * Follows the same priority as spellTabIcon. ROARING_SPELLBOOK is null-checked before use, but
     * UNSTABLE_SPELLBOOK is dereferenced directly once unstableEnabled() passes.
     */
    private static ItemStack itemsTabIcon() {
        if (ContentAvailability.roaringLoaded() && ShadowMagicRegistry.ROARING_SPELLBOOK != null) {
            return new ItemStack((ItemLike) ShadowMagicRegistry.ROARING_SPELLBOOK.get());
        }
        if (ContentAvailability.unstableEnabled()) {
            return new ItemStack((ItemLike) ShadowMagicRegistry.UNSTABLE_SPELLBOOK.get());
        }
        return new ItemStack(Items.f_42690_);
    }

    /**
     * Two gates run in order. The first is ContentAvailability's per-spell check. The second is
     * the registry lookup, where SpellRegistry.none() marks an id with no registered spell. Levels
     * are clamped so the minimum is at least 1 and the maximum is at least the minimum. For
     * example, min 0 and max 0 give one scroll at level 1, while min 3 and max 5 give levels 3, 4
     * and 5.
     */
    private static void addScrollsForEveryLevel(CreativeModeTab.Output output, String spellId) {
        ResourceLocation spellResource = new ResourceLocation(spellId);
        if (!ContentAvailability.isSpellAvailable(spellResource)) {
            return;
        }
        AbstractSpell spell = SpellRegistry.getSpell(spellResource);
        if (spell == SpellRegistry.none()) {
            return;
        }
        int minLevel = Math.max(1, spell.getMinLevel());
        int maxLevel = Math.max(minLevel, spell.getMaxLevel());
        for (int level = minLevel; level <= maxLevel; level++) {
            ItemStack stack = createScroll(spell, level);
            // Skips the failure stack that createScroll returns when the scroll item is missing,
            // so the tab never receives it.
            if (!stack.m_41619_()) {
                output.m_246342_(stack);
            }
        }
    }

    /**
     * This is the string overload used by spellTabIcon. Unlike addScrollsForEveryLevel, it does
     * not consult ContentAvailability; an unknown id yields ItemStack.f_41583_.
     */
    private static ItemStack createScroll(String spellId, int level) {
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        if (spell == SpellRegistry.none()) {
            return ItemStack.f_41583_;
        }
        return createScroll(spell, level);
    }

    private static ItemStack createScroll(AbstractSpell spell, int level) {
        // The scroll item is looked up by its Iron's Spellbooks registry id on every call, so a
        // missing item is detected at tab-build time instead of failing.
        Item scrollItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_spellbooks", "scroll"));
        if (scrollItem == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(scrollItem);
        // createScrollContainer writes the spell and level into the new stack. The same stack
        // object is returned to the caller.
        ISpellContainer.createScrollContainer(spell, level, stack);
        return stack;
    }

    /**
     * Adds an item named only by a string id, for items this mod does not own. The entry is
     * skipped when the lookup returns null or Items.f_41852_, so an id whose item is not installed
     * adds nothing.
     */
    public static void acceptRegisteredItem(CreativeModeTab.Output output, String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item != null && item != Items.f_41852_) {
            output.m_246326_(item);
        }
    }

    /**
     * Several group fields can be null, and an unregistered RegistryObject reports isPresent() as
     * false. Either case is skipped, so the helpers below can list every field without checks of
     * their own.
     */
    private static void accept(CreativeModeTab.Output output, RegistryObject<Item> item) {
        if (item != null && item.isPresent()) {
            output.m_246326_((ItemLike) item.get());
        }
    }

    /**
     * Core items have no availability gate of their own. They appear whenever the items tab is
     * filled, which already requires contentEnabled().
     */
    private static void addCoreItems(CreativeModeTab.Output output) {
        accept(output, ShadowMagicRegistry.WHITE_CLOAK);
        accept(output, ShadowMagicRegistry.BONE_RING);
        accept(output, ShadowMagicRegistry.THORN_RING);
        accept(output, ShadowMagicRegistry.WOODEN_THORN);
        accept(output, ShadowMagicRegistry.RECRUIT_STORAGE);
        accept(output, BrokenScriptRegistry.BREATHING_ON_FIRE_DISC);
    }

    /**
     * The whole group is skipped unless roaringLoaded(). Within it, entries from DarkWorldRegistry
     * come first, then string-id items, then ShadowMagicRegistry items, in the order they are
     * listed.
     */
    private static void addRoaringItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.roaringLoaded()) {
            return;
        }
        accept(output, DarkWorldRegistry.DARKEST_COAL);
        accept(output, DarkWorldRegistry.LACQUER_RAW);
        accept(output, DarkWorldRegistry.LACQUER_INGOT);
        accept(output, DarkWorldRegistry.SHADOW_CRYSTAL_FRAGMENT);
        accept(output, DarkWorldRegistry.GLOWSHARD);
        accept(output, DarkWorldRegistry.LACQUER_SWORD);
        accept(output, DarkWorldRegistry.LACQUER_PICKAXE);
        accept(output, DarkWorldRegistry.LACQUER_AXE);
        accept(output, DarkWorldRegistry.LACQUER_SHOVEL);
        accept(output, DarkWorldRegistry.LACQUER_HOE);
        accept(output, DarkWorldRegistry.FRIED_PIPIS);
        accept(output, DarkWorldRegistry.EYE_OF_PENUMBRA);
        accept(output, DarkWorldRegistry.HERO_SWORD);
        acceptRegisteredItem(output, "roaring:living_shadow");
        acceptRegisteredItem(output, "roaring:shadow_crystal");
        accept(output, ShadowMagicRegistry.DELTA_RUNE);
        accept(output, ShadowMagicRegistry.SHADOW_ORB);
        accept(output, ShadowMagicRegistry.ROARING_SPELLBOOK);
        accept(output, ShadowMagicRegistry.LOST_INGOT);
        accept(output, ShadowMagicRegistry.ROARING_SMITHING_TEMPLATE);
        accept(output, ShadowMagicRegistry.PURE_CRYSTAL);
        accept(output, ShadowMagicRegistry.KAIZO_INGOT);
        accept(output, ShadowMagicRegistry.KAIZO_ARMOR_UPGRADE_TEMPLATE);
        accept(output, ShadowMagicRegistry.FROZEN_SHADOW);
        accept(output, ShadowMagicRegistry.DARK_CANDY);
        accept(output, ShadowMagicRegistry.DARKER_CANDY);
        accept(output, ShadowMagicRegistry.DARKEST_CANDY);
        accept(output, ShadowMagicRegistry.MUSIC_DISC_SNOWGRAVE);
        accept(output, ShadowMagicRegistry.MUSIC_DISC_KAIZO);
        accept(output, ShadowMagicRegistry.MUSIC_DISC_NUZLOCKE);
        accept(output, ShadowMagicRegistry.ROARING_KNIGHT_HELMET);
        accept(output, ShadowMagicRegistry.ROARING_KNIGHT_CHESTPLATE);
        accept(output, ShadowMagicRegistry.ROARING_KNIGHT_LEGGINGS);
        accept(output, ShadowMagicRegistry.ROARING_KNIGHT_BOOTS);
        accept(output, ShadowMagicRegistry.KAIZO_KNIGHT_HELMET);
        accept(output, ShadowMagicRegistry.KAIZO_KNIGHT_CHESTPLATE);
        accept(output, ShadowMagicRegistry.KAIZO_KNIGHT_LEGGINGS);
        accept(output, ShadowMagicRegistry.KAIZO_KNIGHT_BOOTS);
        accept(output, ShadowMagicRegistry.LACQUER_HELMET);
        accept(output, ShadowMagicRegistry.LACQUER_CHESTPLATE);
        accept(output, ShadowMagicRegistry.LACQUER_LEGGINGS);
        accept(output, ShadowMagicRegistry.LACQUER_BOOTS);
        accept(output, ShadowMagicRegistry.SHADOWED_ZOMBIE_SPAWN_EGG);
        accept(output, ShadowMagicRegistry.SHADED_CREEPER_SPAWN_EGG);
        accept(output, ShadowMagicRegistry.GLOAM_SPAWN_EGG);
        accept(output, ShadowMagicRegistry.KAIZO_KNIGHT_SPAWN_EGG);
        acceptRegisteredItem(output, "roaring:shadow_mantle_chestplate");
        acceptRegisteredItem(output, "roaring:roaring_blade_tool");
    }

    /**
     * Gated on unstableEnabled(), the same flag spellTabIcon and itemsTab icon selection use to
     * pick the unstable fallback.
     */
    private static void addUnstableItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.unstableEnabled()) {
            return;
        }
        accept(output, ShadowMagicRegistry.SCRIPT_FRAGMENT);
        accept(output, ShadowMagicRegistry.UNSTABLE_RUNE);
        accept(output, ShadowMagicRegistry.UNSTABLE_ORB);
        accept(output, ShadowMagicRegistry.UNSTABLE_SPELLBOOK);
        accept(output, ShadowMagicRegistry.TASKONTROL_RING);
        accept(output, ShadowMagicRegistry.BROKEN_HEAD);
        accept(output, ShadowMagicRegistry.BROKEN_CHESTPLATE);
        accept(output, ShadowMagicRegistry.BROKEN_LEGS);
        accept(output, ShadowMagicRegistry.BROKEN_FEETS);
        accept(output, BrokenScriptRegistry.PROBLEM_UNSOLVED_DISC);
        accept(output, BrokenScriptRegistry.SPINNING_CIRCUS_DISC);
        accept(output, BrokenScriptRegistry.BROKEN_SCRIPT_SPAWN_EGG);
        accept(output, BrokenScriptRegistry.MISSING_ITEM);
    }

    /**
     * Has no gate of its own; the items tab calls it only when roaringLoaded() is true.
     */
    private static void addSpamtonItems(CreativeModeTab.Output output) {
        accept(output, SpamtonNeoRegistry.EMPTY_DISC);
        accept(output, SpamtonNeoRegistry.LOADED_DISC);
        accept(output, SpamtonNeoRegistry.DEAL_MAKER);
        accept(output, SpamtonNeoRegistry.NEO_CANNON);
        accept(output, SpamtonNeoRegistry.NEO_BODY);
        accept(output, SpamtonNeoRegistry.MUSIC_DISC_BIG_SHOT);
        accept(output, SpamtonNeoRegistry.RUSTY_MECHANISM_SPAWN_EGG);
        accept(output, SpamtonNeoRegistry.SPAMTON_NEO_SPAWN_EGG);
    }

    /**
     * Gated on relicronEnabled(). Its first entry is a string-id lookup, which adds nothing when
     * that item is not registered.
     */
    private static void addRelicronItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.relicronEnabled()) {
            return;
        }
        acceptRegisteredItem(output, "eeeabsmobs:ancient_drive_crystal");
        accept(output, RelicronMagicRegistry.RELIC_RUNE);
        accept(output, RelicronMagicRegistry.RELICRON_ORB);
        accept(output, RelicronMagicRegistry.TOME_OF_RELICS);
        accept(output, RelicronMagicRegistry.RELICRON_HELMET);
        accept(output, RelicronMagicRegistry.RELICRON_CHESTPLATE);
        accept(output, RelicronMagicRegistry.RELICRON_LEGGINGS);
        accept(output, RelicronMagicRegistry.RELICRON_BOOTS);
    }

    /**
     * Gated on infinityEnabled(). The catalyst is added by string id before this mod's own
     * infinity items.
     */
    private static void addInfinityItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.infinityEnabled()) {
            return;
        }
        acceptRegisteredItem(output, "avaritia:infinity_catalyst");
        accept(output, InfinityMagicRegistry.INFINITY_RUNE);
        accept(output, InfinityMagicRegistry.INFINITY_ORB);
        accept(output, InfinityMagicRegistry.TOME_OF_INFINITY);
    }

    /**
     * Gated on taintedEnabled(). This is the last group the items tab adds itself; the remaining
     * entries come from TravelopticsEchoCompatBootstrap.
     */
    private static void addTaintedItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.taintedEnabled()) {
            return;
        }
        acceptRegisteredItem(output, "witherstormmod:tainted_dust");
        accept(output, TaintedMagicRegistry.RUNE_OF_THE_ORDER);
        accept(output, TaintedMagicRegistry.TAINTED_ORB);
        accept(output, TaintedMagicRegistry.TAINTED_SPELLBOOK);
    }
}
