/*
 * Applies per-school multipliers from LightweightConfig to spell power and resistance attributes,
 * and blocks spells, schools and entities that are switched off. Living entities get the modifiers
 * when they join a level, players again every 40 ticks, and every online player once more on the
 * server thread after LightweightConfig's spec reloads. Each modifier's UUID is derived from the
 * school and the attribute type, so repeated applications replace the modifier rather than stack
 * it.
 */
package com.example.chaotic_world_content.config;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.mixin.irons_spellbooks.SchoolTypeAccessor;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class SchoolMultiplierEvents {
    private static final String MODIFIER_NAME = "BielGG Spells school base multiplier";

    private SchoolMultiplierEvents() {}

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        // An id that fails to parse gives null and skips straight to the school check; otherwise
        // an unavailable spell cancels the cast before the school is checked.
        ResourceLocation spellId = ResourceLocation.m_135820_(event.getSpellId());
        if (spellId != null && !ContentAvailability.isSpellAvailable(spellId)) {
            event.setCanceled(true);
            return;
        }
        if (!ContentAvailability.isSchoolAvailable(event.getSchoolType().getId())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        var entityType = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // In patches-only mode, every entity type in the chaotic_spells namespace is cancelled
        // before any multiplier is applied.
        if (!ExperienceModeStore.contentEnabled() && entityType != null && "chaotic_spells".equals(entityType.m_135827_())) {
            event.setCanceled(true);
            return;
        }
        // Multipliers are applied before the unstable check, so an unstable entity still gets them
        // even when its join is then cancelled.
        if (event.getEntity() instanceof LivingEntity living) apply(living);
        if (entityType != null && ContentAvailability.isUnstableEntity(entityType) && !ContentAvailability.unstableEnabled())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLivingTick(TickEvent.PlayerTickEvent event) {
        // Re-applies the configured multipliers to players every 40 ticks.
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 40 == 0) apply(event.player);
    }

    public static void onConfigReloaded(ModConfigEvent.Reloading event) {
        ModConfig config = event.getConfig();
        // Reloads of other mods' configs, or of any other spec of this mod, are ignored.
        if (!"chaotic_spells".equals(config.getModId()) || config.getSpec() != LightweightConfig.SPEC) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The work is queued on the server with execute and covers every player in the player
        // list; when no server is running, nothing happens.
        if (server != null) server.execute(() -> server.m_6846_().m_11314_().forEach(SchoolMultiplierEvents::apply));
    }

    private static void apply(LivingEntity entity) {
        Map<ResourceLocation, Double> configured = LightweightConfig.schoolMultipliers();
        for (SchoolType school : SchoolRegistry.REGISTRY.get()) {
            // Schools missing from the config use 1.0, which leaves their attributes unmodified or
            // removes an earlier modifier.
            double multiplier = configured.getOrDefault(school.getId(), 1.0D);
            SchoolTypeAccessor accessor = (SchoolTypeAccessor) school;
            update(entity, accessor.bielggSpells$getPowerAttribute().get(), school.getId(), "power", multiplier);
            // Resistance multipliers apply only to players; other entities keep their base resistances.
            double resistance = entity instanceof Player ? multiplier : 1.0D;
            update(entity, accessor.bielggSpells$getResistanceAttribute().get(), school.getId(), "resistance", resistance);
        }
    }

    private static void update(LivingEntity entity, Attribute attribute, ResourceLocation schoolId,
            String type, double multiplier) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) return;
        // A name-based UUID such as "chaotic_spells:" + school id + ":power" stays the same across
        // restarts. A saved modifier is therefore found and replaced instead of stacked.
        UUID uuid = UUID.nameUUIDFromBytes(("chaotic_spells:" + schoolId + ":" + type).getBytes(StandardCharsets.UTF_8));
        AttributeModifier existing = instance.m_22111_(uuid);
        // MULTIPLY_TOTAL scales by 1 + amount, so a multiplier of 1.5 becomes 0.5 and multiplies
        // the attribute by 1.5, while 0.8 becomes -0.2.
        double amount = multiplier - 1.0D;
        // A modifier already within 1e-6 of the target is left alone; otherwise it is removed, and
        // a new one is added only for a nonzero amount, so setting a school back to 1.0 simply
        // removes it.
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 1.0e-6D) return;
        if (existing != null) instance.m_22130_(existing);
        if (Math.abs(amount) > 1.0e-6D)
            instance.m_22118_(new AttributeModifier(uuid, MODIFIER_NAME, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
