/*
 * Connects the roaring mod to this mod's summons, weapons and shadow magic through Forge event
 * handlers. An intro knight flagged ChaosSummon queues its persistent data in PENDING_SUMMONS. The
 * next roaring_knight to join is cancelled and replaced by a SummonedRoaringKnightEntity built
 * from that data, and the entry is dropped when the intro leaves. Other handlers rewrite weapon
 * attributes, shield shaded players without the full Kaizo set, and chain damage multipliers from
 * shadow power, summon level and gear. They also strip summon drops and clear casting effects when
 * ultra penumbra stops.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public class RoaringIntegrationEvents {
    private static final ResourceLocation BLACK_KNIFE = new ResourceLocation("roaring", "black_knife_tool");
    private static final ResourceLocation ROARING_SHADE = new ResourceLocation("roaring", "shade");
    private static final ResourceLocation ROARING_KNIGHT = new ResourceLocation("roaring", "roaring_knight");
    private static final UUID LEGACY_BOSS_HEALTH_MODIFIER = UUID.fromString("11111111-2222-3333-4444-555555555555");
    /**
     * Keyed by the intro entity's UUID string; shared across all levels and touched only by
     * onEntityJoin and onEntityLeave on the server side.
     */
    private static final Map<String, CompoundTag> PENDING_SUMMONS = new HashMap<>();

    private static MobEffect cachedShadedEffect = null;

    // Devuelve el poder de hechizo de sombra de la entidad, o 1.0 si no tiene el atributo.
    private static double getShadowSpellPowerOrDefault(LivingEntity entity) {
        return entity.m_21204_().m_22171_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get())
                ? entity.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get())
                : 1.0D;
    }

    /**
     * A null lookup is not cached, so the registry is asked again on each call until the
     * roaring:shaded effect exists.
     */
    private static MobEffect getShadedEffect() {
        if (cachedShadedEffect == null) {
            cachedShadedEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("roaring", "shaded"));
        }
        return cachedShadedEffect;
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client levels and non-living entities are ignored.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof LivingEntity)) return;

        Entity entity = event.getEntity();
        ResourceLocation loc = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (loc == null) return;

        if (loc.toString().equals("roaring:roaring_knight_intro")) {
            if (entity.getPersistentData().m_128471_("ChaosSummon")) {
                PENDING_SUMMONS.put(entity.m_20148_().toString(), entity.getPersistentData().m_6426_());
            }
        }
        else if (loc.toString().equals("roaring:roaring_knight")) {
            // A SummonedRoaringKnightEntity reporting this type id returns here, so it never
            // consumes a pending entry or goes through the legacy-modifier cleanup.
            if (entity instanceof SummonedRoaringKnightEntity) return;

            CompoundTag data = null;
            String foundKey = null;
            // Only the first entry the iterator yields is used. HashMap order is unspecified, so
            // with several queued intros the knight is not matched to a particular one. The swap
            // happens only if some intro is still queued, meaning the knight joined before that
            // intro left.
            Iterator<Map.Entry<String, CompoundTag>> iterator = PENDING_SUMMONS.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, CompoundTag> entry = iterator.next();
                data = entry.getValue();
                foundKey = entry.getKey();
            }

            if (foundKey != null && data != null) {
                PENDING_SUMMONS.remove(foundKey);
                // Cancelling the join and removing the natural knight leaves only the summoned
                // replacement, which copies its position and rotation.
                event.setCanceled(true);
                entity.m_146870_();

                if (event.getLevel() instanceof ServerLevel sl) {
                    SummonedRoaringKnightEntity summon = RoaringEntityRegistry.SUMMONED_KNIGHT.get().m_20615_(sl);
                    if (summon != null) {
                        summon.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                        if (data.m_128441_("ChaosSummoner")) {
                            summon.setSummoner(data.m_128342_("ChaosSummoner"), data.m_128451_("ChaosSummonLevel"));
                        }

                        int level = data.m_128451_("ChaosSummonLevel");
                        // Example: natural max health 300, level 2 and knight multiplier 1.0 give
                        // (300 + 1000) × 1.0 = 1300, a +1000 modifier; multiplier 0.5 gives 650, a
                        // +350 modifier. The modifier adds the difference so the final max equals
                        // the scaled value, at least 1. A missing ChaosSummonLevel reads as 0 and
                        // adds no boost.
                        float healthBoost = level * 500.0F;
                        AttributeInstance maxHealthAttr = summon.m_21051_(Attributes.f_22276_);
                        if (maxHealthAttr != null) {
                            double naturalMaxHealth = maxHealthAttr.m_22135_();
                            double scaledMaxHealth = Math.max(1.0D, (naturalMaxHealth + healthBoost) * SummonScaling.knightHealthMultiplier());
                            maxHealthAttr.m_22125_(new AttributeModifier(UUID.fromString("22222222-2222-3333-4444-555555555555"), "Summon Knight Health", scaledMaxHealth - naturalMaxHealth, AttributeModifier.Operation.ADDITION));
                            // Health is filled to the new maximum before the entity is added, so
                            // it enters the level at full boosted health.
                            summon.m_21153_(summon.m_21233_());
                        }

                        sl.m_7967_(summon);
                        if (data.m_128441_("ChaosSummoner")) {
                            UUID ownerId = data.m_128342_("ChaosSummoner");
                            // With ISS summon logic on, the knight is registered to its owner only
                            // while that player is online; otherwise the owner's knights are
                            // trimmed to the configured maximum.
                            if (LightweightConfig.issSummonLogicEnabled()) {
                                ServerPlayer owner = sl.m_7654_().m_6846_().m_11259_(ownerId);
                                if (owner != null) {
                                    IssSummonCompat.registerLate(owner, summon, "chaotic_spells:summon_knight");
                                }
                            } else {
                                SummonLimits.trimKnights(sl, ownerId, LightweightConfig.maxSummonedKnights());
                            }
                        }
                    }
                }
            }

            // Runs for any roaring_knight join that reaches this point, including one just
            // cancelled; the old boss-health modifier is removed and health clamped so it cannot
            // exceed the lowered maximum.
            if (event.getEntity() instanceof LivingEntity boss) {
                AttributeInstance maxHealth = boss.m_21051_(Attributes.f_22276_);
                if (maxHealth != null && maxHealth.m_22111_(LEGACY_BOSS_HEALTH_MODIFIER) != null) {
                    maxHealth.m_22120_(LEGACY_BOSS_HEALTH_MODIFIER);
                    boss.m_21153_(Math.min(boss.m_21223_(), boss.m_21233_()));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // Because the entry goes away here, a queued summon is lost if its intro leaves before a
        // roaring_knight joins.
        if (event.getLevel().m_5776_()) return;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        if (id != null && "roaring:roaring_knight_intro".equals(id.toString())) {
            PENDING_SUMMONS.remove(event.getEntity().m_20148_().toString());
        }
    }

    @SubscribeEvent
    public static void onAttributeModifier(ItemAttributeModifierEvent event) {
        ResourceLocation itemLoc = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (itemLoc == null) return;

        // Mainhand only: all blade modifiers are replaced. Against a player's base attack damage
        // of 1 and attack speed of 4 the totals become 50 and 1.6. Shadow spell power and resist
        // gain 50% and 20% of their base values.
        if (itemLoc.toString().equals("roaring:roaring_blade_tool")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                event.clearModifiers();
                event.addModifier(Attributes.f_22281_, new AttributeModifier(UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), "Weapon modifier", 49.0D, AttributeModifier.Operation.ADDITION));
                event.addModifier(Attributes.f_22283_, new AttributeModifier(UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3"), "Weapon modifier", -2.4D, AttributeModifier.Operation.ADDITION));
                event.addModifier(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), new AttributeModifier(UUID.fromString("D84C1C60-6302-4A7B-BD21-FF5A737CC34D"), "Shadow Spell Power", 0.5D, AttributeModifier.Operation.MULTIPLY_BASE));
                event.addModifier(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(), new AttributeModifier(UUID.fromString("E95D2D71-7413-5B8C-CE32-006B848DD45E"), "Shadow Magic Resist", 0.2D, AttributeModifier.Operation.MULTIPLY_BASE));
            }
        } else if (itemLoc.toString().equals("lethality:hf_meowrasama") || itemLoc.toString().equals("lethality:hf_meowrasama_unsheathed")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                // Only attack damage is replaced here (+99, or +19 for starlight below) and other
                // modifiers stay; all three items share the UUID vanilla uses for base weapon
                // damage.
                event.removeAttribute(Attributes.f_22281_);
                event.addModifier(Attributes.f_22281_, new AttributeModifier(UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), "Weapon modifier", 99.0D, AttributeModifier.Operation.ADDITION));
            }
        } else if (itemLoc.toString().equals("lethality:starlight")) {
            if (event.getSlotType() == EquipmentSlot.MAINHAND) {
                event.removeAttribute(Attributes.f_22281_);
                event.addModifier(Attributes.f_22281_, new AttributeModifier(UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), "Weapon modifier", 19.0D, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /**
     * The same check in onLivingAttack, onLivingHurt and onLivingDamage, each at HIGHEST priority,
     * stops harm at every stage for a player with the shaded effect and no full Kaizo set.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player player && !KaizoKnightArmorItem.hasFullSet(player) && player.m_21023_(shadedEffect)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player player && !KaizoKnightArmorItem.hasFullSet(player) && player.m_21023_(shadedEffect)) {
            event.setCanceled(true);
            // The amount is zeroed too, so a listener that still receives the cancelled event sees
            // no damage.
            event.setAmount(0.0F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        MobEffect shadedEffect = getShadedEffect();
        if (shadedEffect != null && event.getEntity() instanceof Player player && !KaizoKnightArmorItem.hasFullSet(player) && player.m_21023_(shadedEffect)) {
            event.setCanceled(true);
            event.setAmount(0.0F);
            return;
        }

        // The adjustments below run in order and multiply together: mantle cut, summon scaling by
        // the causing entity, prism rules, then melee weapon bonuses.
        LivingEntity victim = event.getEntity();
        // Damage whose direct entity type is in the roaring namespace, or a shadow-school spell
        // source, drops to 60%, e.g. 10 → 6. A source with no direct entity gets no cut.
        if (hasFunctionalShadowMantle(victim) && event.getSource().m_7640_() != null) {
            boolean isDark = false;
            ResourceLocation loc = ForgeRegistries.ENTITY_TYPES.getKey(event.getSource().m_7640_().m_6095_());
            if (loc != null && loc.m_135827_().equals("roaring")) isDark = true;
            else if (event.getSource() instanceof SpellDamageSource sds && sds.spell() != null) {
                isDark = sds.spell().getSchoolType() == ShadowMagicRegistry.SHADOW.get();
            }
            if (isDark) event.setAmount(event.getAmount() * 0.60f);
        }

        if (event.getSource().m_7640_() != null) {
            Entity direct = event.getSource().m_7640_();
            ResourceLocation directLoc = ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_());
            // direct is the entity that struck, shooter the one credited with the damage; summon
            // bonuses key off shooter.
            Entity shooter = event.getSource().m_7639_();

            // --- 2. BONIFICADORES DE FUERZA PARA INVOCACIONES ---
            if (shooter instanceof SummonedRoaringKnightEntity knightSummon) {
                Player owner = knightSummon.getSummoner();
                if (owner != null) {
                    double shadowPower = getShadowSpellPowerOrDefault(owner);
                    // Example: owner shadow power 1.5 and knight multiplier 1.0 turn 10 damage
                    // into 15; an owner without the attribute counts as 1.0.
                    event.setAmount(event.getAmount() * (float) (shadowPower * SummonScaling.knightDamageMultiplier()));
                }
            } else if (shooter instanceof SummonedShadeEntity shadeSummon) {
                Player owner = shadeSummon.getSummoner();
                if (owner != null) {
                    double shadowPower = getShadowSpellPowerOrDefault(owner);
                    int sLevel = shadeSummon.getPersistentData().m_128451_("ChaosSummonLevel");
                    // Example: owner power 1.0, summon level 4 and shadow multiplier 1.0 give 1.0
                    // + 0.2 = 1.2, which is then multiplied by the shade damage multiplier.
                    shadowPower += (sLevel * 0.05D) * SummonScaling.shadowMultiplier();
                    event.setAmount(event.getAmount() * (float) (shadowPower * SummonScaling.shadeDamageMultiplier()));
                }
            }

            // --- 3. ANTI-FRIENDLY-FIRE Y BONIFICADORES PRISMA ---
            if (directLoc != null && (directLoc.toString().equals("roaring:prism") || directLoc.toString().equals("roaring:dark_prism"))) {

                // A) Si un Caballero de Caos disparó el prisma, revisamos quién es su dueño
                if (shooter instanceof SummonedRoaringKnightEntity knightOwner) {
                    Player owner = knightOwner.getSummoner();
                    // A prism from a summoned knight never hurts that knight's own summoner;
                    // returning here also skips the melee bonuses.
                    if (owner != null && owner.m_20148_().equals(victim.m_20148_())) {
                        event.setCanceled(true); // Bloquea el daño si el dueño recibe el impacto
                        return;
                    }
                }

                // B) Solo aplicamos los multiplicadores si el disparador NO es un caballero ni una sombra
                if (!(shooter instanceof SummonedRoaringKnightEntity) && !(shooter instanceof SummonedShadeEntity)) {
                    if (shooter instanceof LivingEntity livingShooter) {
                        double shadowPower = getShadowSpellPowerOrDefault(livingShooter);
                        event.setAmount(event.getAmount() * (float) shadowPower);
                    }
                }
            }

            // --- 4. ARMAS CUERPO A CUERPO (Espadas y Cuchillos Negros) ---
            if (direct instanceof LivingEntity attacker) {
                // Only a living direct entity, i.e. a melee hit, has its mainhand item checked.
                ResourceLocation weaponLoc = ForgeRegistries.ITEMS.getKey(attacker.m_21205_().m_41720_());

                if (weaponLoc != null && weaponLoc.toString().equals("roaring:roaring_blade_tool")) {
                    double shadowPower = getShadowSpellPowerOrDefault(attacker);
                    event.setAmount(event.getAmount() * (float) shadowPower);
                }

                ResourceLocation victimLoc = ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_());
                // The black knife deals four times damage to roaring shades and roaring knights,
                // stacking with any multiplier applied earlier.
                if (BLACK_KNIFE.equals(weaponLoc) && (ROARING_SHADE.equals(victimLoc) || ROARING_KNIGHT.equals(victimLoc))) {
                    event.setAmount(event.getAmount() * 4.0F);
                }
            }
        }
    }

    /**
     * The mantle counts in a body curio slot, or in a necklace slot only when the player has no
     * body slot type. Non-players, a missing mantle item or no curios handler give false.
     */
    private static boolean hasFunctionalShadowMantle(LivingEntity entity) {
        if (!(entity instanceof Player)) return false;
        Item shadowMantle = ForgeRegistries.ITEMS.getValue(ShadowMantleCurioCompat.SHADOW_MANTLE);
        if (shadowMantle == null) return false;

        return CuriosApi.getCuriosHelper().getCuriosHandler(entity).map(handler -> {
            boolean hasBodySlot = handler.getCurios().containsKey("body");
            return handler.findCurios(shadowMantle).stream().anyMatch(result -> {
                String slot = result.slotContext().identifier();
                return "body".equals(slot) || (!hasBodySlot && "necklace".equals(slot));
            });
        }).orElse(false);
    }

    @SubscribeEvent
    public static void onSummonDrops(LivingDropsEvent event) {
        // Summoned knights and shades drop nothing on death.
        if (event.getEntity() instanceof SummonedRoaringKnightEntity || event.getEntity() instanceof SummonedShadeEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // The flag stays only while the entity is still casting chaotic_spells:ultra_penumbra.
        // Once magic data is missing or the cast stops or changes, the flag is cleared and the
        // relics stun and shaded effects are removed, so they end with the cast.
        if (!entity.m_9236_().m_5776_() && entity.getPersistentData().m_128471_("casting_ultra_penumbra")) {
            MagicData magicData = MagicData.getPlayerMagicData(entity);
            if (magicData == null || !magicData.isCasting() || !magicData.getCastingSpellId().equals("chaotic_spells:ultra_penumbra")) {
                entity.getPersistentData().m_128473_("casting_ultra_penumbra");
                MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("relics", "stun"));
                if (stun != null) entity.m_21195_(stun);
                MobEffect shaded = getShadedEffect();
                if (shaded != null) entity.m_21195_(shaded);
            }
        }
    }
}
