/*
 * Wires Forge and Curios events to three external items and to the Relicron armor set. Attribute
 * bonuses come from the curio and held-item modifier events. Frenzy, burn marking and the leap
 * live in entity persistent data and attribute modifiers, which the hurt, spell-damage and
 * living-tick handlers read and write. A relicron-school spell hit by a full-set caster marks its
 * target with BURN_OWNER and BURN_UNTIL, and onWearerHurt later reads these to scale fire damage.
 * The leap charges in onLivingTick through tickRealmforgedLeap, is started by
 * tryActivateRealmforgedLeap, and ends in performRealmforgedImpact once the player lands.
 */
package com.example.chaotic_world_content.relicron;

import com.eeeab.eeeabsmobs.sever.entity.effect.EntityCameraShake;
import com.eeeab.eeeabsmobs.sever.init.EffectInit;
import com.eeeab.eeeabsmobs.sever.init.SoundInit;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketRealmforgedImpact;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

public final class RelicronEquipmentEvents {
    private static final ResourceLocation SOUL_NECKLACE = new ResourceLocation("eeeabsmobs", "soul_summon_necklace");
    private static final ResourceLocation BUSTER_GAUNTLET = new ResourceLocation("eeeabsmobs", "buster_gauntlet");
    private static final ResourceLocation DOOMBOLT_AXE = new ResourceLocation("eeeabsmobs", "doombolt_battleaxe");
    /**
     * Keys in the target's persistent data: BURN_OWNER holds the caster UUID and BURN_UNTIL the
     * last value at which marked fire damage is still scaled. Both are written by
     * onRelicronSpellDamage and read by onWearerHurt.
     */
    private static final String BURN_OWNER = "MirethRelicronBurnOwner";
    private static final String BURN_UNTIL = "MirethRelicronBurnUntil";
    /**
     * Fixed ids for the three Frenzy modifiers. syncModifier finds, replaces or removes each
     * modifier by these ids, so they must stay distinct from each other and stable.
     */
    private static final UUID FRENZY_RELICRON = UUID.fromString("182d8305-28c3-4d5f-801e-77f6452e7e31");
    private static final UUID FRENZY_FIRE = UUID.fromString("182d8305-28c3-4d5f-801e-77f6452e7e32");
    private static final UUID FRENZY_BLOOD = UUID.fromString("182d8305-28c3-4d5f-801e-77f6452e7e33");
    /**
     * Keys for the player's leap state. LEAP_WAS_FULL_SET is not removed by clearLeap, so
     * set-equip transitions can still be detected.
     */
    private static final String LEAP_ACTIVE = "MirethRealmforgedLeapActive";
    private static final String LEAP_AIRBORNE = "MirethRealmforgedLeapAirborne";
    private static final String LEAP_STARTED = "MirethRealmforgedLeapStarted";
    private static final String LEAP_WAS_FULL_SET = "MirethRealmforgedWasFullSet";
    /**
     * Horizontal reach of the landing impact, used both to widen the search box and as the circle
     * radius in performRealmforgedImpact.
     */
    private static final double LEAP_IMPACT_RADIUS = 10.0;

    /**
     * Private constructor, because the class is used only through its static handlers.
     */
    private RelicronEquipmentEvents() {
    }

    @SubscribeEvent
    public static void onCurioAttributes(CurioAttributeModifierEvent event) {
        // Only the soul necklace in a slot identified as necklace gets bonuses. The slot UUID from
        // the event becomes every modifier id, so the four bonuses share one id but sit on
        // different attributes.
        if (!"necklace".equals(event.getSlotContext().identifier()) || !is(event.getItemStack(), SOUL_NECKLACE)) return;
        UUID slotId = event.getUuid();
        event.addModifier(AttributeRegistry.BLOOD_SPELL_POWER.get(), modifier(slotId, "Summoning Soul Necklace Blood Spell Power", 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
        event.addModifier(RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), modifier(slotId, "Summoning Soul Necklace Relicron Spell Power", 0.20, AttributeModifier.Operation.MULTIPLY_BASE));
        event.addModifier(AttributeRegistry.MAX_MANA.get(), modifier(slotId, "Summoning Soul Necklace Mana", 150.0, AttributeModifier.Operation.ADDITION));
        event.addModifier(AttributeRegistry.COOLDOWN_REDUCTION.get(), modifier(slotId, "Summoning Soul Necklace Cooldown Reduction", 0.05, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @SubscribeEvent
    public static void onHeldItemAttributes(ItemAttributeModifierEvent event) {
        // The offhand gauntlet and the mainhand axe are checked separately, each bonus with its
        // own fixed UUID, so either item held in the other hand adds nothing.
        if (event.getSlotType() == EquipmentSlot.OFFHAND && is(event.getItemStack(), BUSTER_GAUNTLET)) {
            event.addModifier(AttributeRegistry.COOLDOWN_REDUCTION.get(), modifier(UUID.fromString("0c9c00cc-288d-4c0e-a6f2-c2e199230001"), "Buster Gauntlet Cooldown Reduction", 0.15, AttributeModifier.Operation.MULTIPLY_BASE));
            event.addModifier(RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), modifier(UUID.fromString("0c9c00cc-288d-4c0e-a6f2-c2e199230002"), "Buster Gauntlet Relicron Spell Power", 0.10, AttributeModifier.Operation.MULTIPLY_BASE));
            event.addModifier(AttributeRegistry.MAX_MANA.get(), modifier(UUID.fromString("0c9c00cc-288d-4c0e-a6f2-c2e199230003"), "Buster Gauntlet Mana", 50.0, AttributeModifier.Operation.ADDITION));
        } else if (event.getSlotType() == EquipmentSlot.MAINHAND && is(event.getItemStack(), DOOMBOLT_AXE)) {
            event.addModifier(RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), modifier(UUID.fromString("0c9c00cc-288d-4c0e-a6f2-c2e199230011"), "Doombolt Battleaxe Relicron Spell Power", 0.50, AttributeModifier.Operation.MULTIPLY_BASE));
            event.addModifier(AttributeRegistry.MAX_MANA.get(), modifier(UUID.fromString("0c9c00cc-288d-4c0e-a6f2-c2e199230012"), "Doombolt Battleaxe Mana", 50.0, AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public static void onWearerHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Frenzy is granted on a 30% roll, only for positive damage to a player wearing the soul
        // necklace, and is skipped when the f_46443_ flag is set.
        if (!target.m_9236_().f_46443_ && target instanceof Player player && event.getAmount() > 0.0F && wearsSoulNecklace(player) && player.m_217043_().m_188501_() < 0.30F) {
            var current = player.m_21124_(EffectInit.FRENZY_EFFECT.get());
            // Each proc raises the amplifier by one up to a cap of 2: no effect gives 0, 0 gives
            // 1, and 1 or 2 both give 2. The new instance lasts 300 and takes the old one's place.
            int amplifier = current == null ? 0 : Math.min(2, current.m_19564_() + 1);
            player.m_7292_(new MobEffectInstance(EffectInit.FRENZY_EFFECT.get(), 300, amplifier, false, true, true));
        }

        // Fire damage during a marked burn scales with the marking caster's fire spell power
        CompoundTag data = target.getPersistentData();
        // Burn scaling needs fire-type damage, a stored owner and a BURN_UNTIL not yet passed. The
        // Frenzy roll above has already run by this point whatever the outcome.
        if (!event.getSource().m_276093_(DamageTypes.f_268468_) || !data.m_128403_(BURN_OWNER) || data.m_128454_(BURN_UNTIL) < target.m_9236_().m_46467_()) return;
        if (target.m_9236_().m_7654_() != null) {
            // The owner is looked up by its stored UUID on every hit. If no such entity is found
            // or it is not a LivingEntity, the damage is unchanged. For example, 4 damage with a
            // fire spell power of 1.3 becomes 5.2.
            Entity owner = target.m_9236_().m_7654_().m_6846_().m_11259_(data.m_128342_(BURN_OWNER));
            if (owner instanceof LivingEntity caster) {
                event.setAmount(event.getAmount() * (float) caster.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()));
            }
        }
    }

    @SubscribeEvent
    public static void onRelicronSpellDamage(SpellDamageEvent event) {
        // Only relicron-school spells whose source is a living entity wearing the full set trigger
        // the effects below.
        if (event.getSpellDamageSource().spell() == null || event.getSpellDamageSource().spell().getSchoolType() != RelicronMagicRegistry.RELICRON.get()) return;
        Entity source = event.getSpellDamageSource().m_7639_();
        if (!(source instanceof LivingEntity caster) || !RelicronArmorItem.hasFullSet(caster)) return;

        LivingEntity target = event.getEntity();
        target.m_20254_(5);
        target.m_147207_(new MobEffectInstance(EffectInit.ELECTRIFIED_EFFECT.get(), 100, 0, false, true, true), caster);
        CompoundTag data = target.getPersistentData();
        // Each qualifying hit overwrites the owner and restarts the 100 window, so onWearerHurt
        // uses the fire spell power of the latest full-set caster.
        data.m_128362_(BURN_OWNER, caster.m_20148_());
        data.m_128356_(BURN_UNTIL, target.m_9236_().m_46467_() + 100);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;

        // The amount is recomputed on every call, so the three bonuses follow the current Frenzy
        // level. Amplifier 0 gives 0.20, amplifier 2 gives 0.60, and no Frenzy gives 0, which
        // removes the modifiers.
        var frenzy = entity.m_21124_(EffectInit.FRENZY_EFFECT.get());
        double amount = frenzy == null ? 0.0 : 0.20 * (frenzy.m_19564_() + 1);
        syncModifier(entity, RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), FRENZY_RELICRON, "Frenzy Relicron Spell Power", amount);
        syncModifier(entity, AttributeRegistry.FIRE_SPELL_POWER.get(), FRENZY_FIRE, "Frenzy Fire Spell Power", amount);
        syncModifier(entity, AttributeRegistry.BLOOD_SPELL_POWER.get(), FRENZY_BLOOD, "Frenzy Blood Spell Power", amount);
        // Only server players run the leap logic, while the Frenzy sync above applies to any
        // living entity.
        if (entity instanceof ServerPlayer player) tickRealmforgedLeap(player);
    }

    public static void tryActivateRealmforgedLeap(ServerPlayer player) {
        // Entry point for starting the leap. It refuses when any of these player-state checks
        // holds or the full set is missing.
        if (player.m_20096_() || !RelicronArmorItem.hasFullSet(player) || player.m_150110_().f_35935_
                || player.m_21255_() || player.m_20072_() || player.m_20159_()) {
            return;
        }
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The chest piece stores the charge, so activation needs a full 300 charge and no leap
        // already in progress.
        if (!(chest.m_41720_() instanceof RelicronArmorItem)
                || RelicronArmorItem.getLeapCharge(chest) < 300
                || player.getPersistentData().m_128471_(LEAP_ACTIVE)) {
            return;
        }

        // The charge is spent before the flags are set. LEAP_STARTED is the base that
        // tickRealmforgedLeap subtracts to get the leap's age.
        RelicronArmorItem.setLeapCharge(chest, 0);
        CompoundTag data = player.getPersistentData();
        data.m_128379_(LEAP_ACTIVE, true);
        data.m_128379_(LEAP_AIRBORNE, true);
        data.m_128356_(LEAP_STARTED, player.m_9236_().m_46467_());
        Vec3 movement = player.m_20184_();
        // Keeps the horizontal motion components and replaces only the vertical one with 1.35.
        player.m_20334_(movement.f_82479_, 1.35, movement.f_82481_);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundInit.REALM_WARDEN_LEAP.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // While a leap is active, the fall is cancelled outright and the damage multiplier is also
        // zeroed.
        if (!event.getEntity().getPersistentData().m_128471_(LEAP_ACTIVE)) return;
        event.setCanceled(true);
        event.setDamageMultiplier(0.0F);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Tooltip lines are translation keys. The necklace gets three lines and the gauntlet and
        // axe one each.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (SOUL_NECKLACE.equals(id)) {
            event.getToolTip().add(Component.m_237115_("tooltip.mireth_spells.relicron.soul_necklace").m_130940_(ChatFormatting.AQUA));
            event.getToolTip().add(Component.m_237115_("tooltip.mireth_spells.relicron.soul_necklace_frenzy").m_130940_(ChatFormatting.RED));
            event.getToolTip().add(Component.m_237115_("tooltip.mireth_spells.relicron.frenzy_power").m_130940_(ChatFormatting.DARK_RED));
        } else if (BUSTER_GAUNTLET.equals(id)) {
            event.getToolTip().add(Component.m_237115_("tooltip.mireth_spells.relicron.buster_gauntlet").m_130940_(ChatFormatting.AQUA));
        } else if (DOOMBOLT_AXE.equals(id)) {
            event.getToolTip().add(Component.m_237115_("tooltip.mireth_spells.relicron.doombolt_axe").m_130940_(ChatFormatting.AQUA));
        }
    }

    private static boolean wearsSoulNecklace(Player player) {
        // Searches the curios for the necklace and requires it to sit in a slot identified as
        // necklace. If the curios inventory is absent, the result is false.
        return CuriosApi.getCuriosInventory(player).resolve()
                .map(handler -> handler.findCurios(stack -> is(stack, SOUL_NECKLACE)).stream().anyMatch(result -> "necklace".equals(result.slotContext().identifier())))
                .orElse(false);
    }

    private static void tickRealmforgedLeap(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Gaining the full set while LEAP_WAS_FULL_SET is false resets the charge to zero, so
        // charge only builds while the set stays on.
        boolean fullSet = RelicronArmorItem.hasFullSet(player);
        boolean wasFullSet = data.m_128471_(LEAP_WAS_FULL_SET);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (fullSet && chest.m_41720_() instanceof RelicronArmorItem) {
            if (!wasFullSet) {
                RelicronArmorItem.setLeapCharge(chest, 0);
                data.m_128379_(LEAP_WAS_FULL_SET, true);
            }
            if (data.m_128471_(LEAP_ACTIVE)) {
                // age counts from LEAP_STARTED, and LEAP_AIRBORNE stays set once true. The impact
                // fires only when the ground check passes and age is at least 4, so a landing in
                // the first few calls after activation does not trigger it.
                long age = player.m_9236_().m_46467_() - data.m_128454_(LEAP_STARTED);
                if (!player.m_20096_()) data.m_128379_(LEAP_AIRBORNE, true);
                if (data.m_128471_(LEAP_AIRBORNE) && player.m_20096_() && age >= 4L) {
                    performRealmforgedImpact(player);
                    clearLeap(data);
                } else if (age > 200L) {
                    clearLeap(data);
                }
                return;
            }

            // Charge rises by one per call and stops at 300. The sound plays once, on the call
            // that reaches exactly 300.
            int oldCharge = RelicronArmorItem.getLeapCharge(chest);
            if (oldCharge >= 300) return;
            int charge = oldCharge + 1;
            RelicronArmorItem.setLeapCharge(chest, charge);
            if (charge == 300) {
                player.m_6330_(SoundInit.NAMELESS_GUARDIAN_ACCUMULATING_END.get(), SoundSource.PLAYERS, 1.15F, 1.0F);
            }
            return;
        }

        // Losing the full set zeroes the charge on any remaining Relicron chest, clears the
        // transition flag and ends an active leap with no impact.
        if (chest.m_41720_() instanceof RelicronArmorItem) {
            RelicronArmorItem.setLeapCharge(chest, 0);
        }
        data.m_128379_(LEAP_WAS_FULL_SET, false);
        clearLeap(data);
    }

    private static void performRealmforgedImpact(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        Vec3 center = player.m_20182_();
        level.m_5594_(null, player.m_20183_(), SoundInit.REALM_WARDEN_LANDING.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
        level.m_5594_(null, player.m_20183_(), SoundInit.REALM_WARDEN_SHAKE_GROUND.get(), SoundSource.PLAYERS, 1.4F, 1.2F);
        // The camera shake and the tracking packet carry the landing position to the player and to
        // clients tracking the player.
        EntityCameraShake.cameraShake(level, center, 24.0F, 0.2F, 2, 8);
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new PacketRealmforgedImpact(center.f_82479_, center.f_82480_, center.f_82481_));

        float damage = realmforgedImpactDamage(player);
        // The box reaches 10 horizontally and 4 vertically, and the check below trims its corners
        // to a circle. A target at dx 8, dz 7 is inside the box, but 64 + 49 = 113 > 100, so it is
        // skipped. The player, entities failing the m_6084_ check and summons or clones are
        // excluded up front.
        AABB area = player.m_20191_().m_82377_(LEAP_IMPACT_RADIUS, 4.0, LEAP_IMPACT_RADIUS);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, candidate -> candidate != player && candidate.m_6084_() && !RelicronRuntime.isSummonOrClone(candidate))) {
            double dx = target.m_20185_() - center.f_82479_;
            double dz = target.m_20189_() - center.f_82481_;
            if (dx * dx + dz * dz > LEAP_IMPACT_RADIUS * LEAP_IMPACT_RADIUS) continue;
            // The follow-up call, with 1.25 and the offsets from the target toward the center,
            // runs only when applyRealmforgedImpactDamage returns true.
            if (RelicronRuntime.applyRealmforgedImpactDamage(target, damage, player)) {
                target.m_147240_(1.25, center.f_82479_ - target.m_20185_(), center.f_82481_ - target.m_20189_());
            }
        }
    }

    // Base 45 damage plus one point per 0.005 of bonus relicron and general spell power
    private static float realmforgedImpactDamage(ServerPlayer player) {
        double relicronBonus = Math.max(0.0, player.m_21133_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()) - 1.0);
        double spellBonus = Math.max(0.0, player.m_21133_(AttributeRegistry.SPELL_POWER.get()) - 1.0);
        // Bonuses below the 1.0 baseline count as zero. With relicron power 1.5 and spell power
        // 1.1 the bonus is 0.6, and 0.6 / 0.005 = 120, giving 165 damage. The tiny epsilon keeps
        // floating-point error from flooring a value like 119.9999 down a point.
        return 45.0F + (float) Math.floor((relicronBonus + spellBonus + 0.0000001) / 0.005);
    }

    private static void clearLeap(CompoundTag data) {
        // LEAP_WAS_FULL_SET is left in place, so the next call can still tell whether the set was
        // just equipped.
        data.m_128473_(LEAP_ACTIVE);
        data.m_128473_(LEAP_AIRBORNE);
        data.m_128473_(LEAP_STARTED);
    }

    private static void syncModifier(LivingEntity entity, Attribute attribute, UUID id, String name, double amount) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) return;
        AttributeModifier current = instance.m_22111_(id);
        // A zero or negative amount removes the modifier. An amount within 0.0001 of the current
        // one is left untouched. Otherwise the old modifier is removed first, so this UUID is not
        // added twice.
        if (amount <= 0.0) {
            if (current != null) instance.m_22130_(current);
            return;
        }
        if (current != null && Math.abs(current.m_22218_() - amount) < 0.0001) return;
        if (current != null) instance.m_22130_(current);
        instance.m_22118_(modifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    private static AttributeModifier modifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        return new AttributeModifier(id, name, amount, operation);
    }

    private static boolean is(ItemStack stack, ResourceLocation id) {
        // Compares registry keys. An item with no key yields false, because the comparison is made
        // from the known id.
        return id.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }
}
