/*
 * Runs a "tired, then pacify" mechanic for hostile mobs through Forge events, keeping all per-mob
 * state in the mob's persistent data. When an eligible mob first drops below 40% of its max
 * health, it gets a one-time 140-tick tired countdown, and canPacify only allows pacify while that
 * countdown is positive. pacify stores the caster's UUID under OWNER, records the owner–mob pair
 * in PacifySavedData and recalculates the caster's spell-power bonus from that data. Every tick
 * afterwards, the mob's goals are stripped and it either stands still or follows its owner; its
 * attacks and target changes are cancelled, and the owner toggles following by interacting with
 * it. When a pacified mob dies, the pair is removed and the owner is told at once, or through a
 * queued notice that the periodic player tick delivers.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.equipment.RecruitStorageItem;
import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoWeakPointEntity;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TiredPacifyRuntime {
    /**
     * The presence of this key alone is what marks a mob as pacified; isPacified and death both
     * test only for it.
     */
    public static final String OWNER = "BielGGPacifiedOwner";
    /**
     * TIRED holds the remaining countdown ticks, and TIRED_TRIGGERED keeps the low-health trigger
     * to one firing per mob. HOSTILE_ELIGIBLE keeps eligible() true for mobs that have been tired
     * or pacified, FOLLOWING holds the follow/stay mode, and LAST_INTERACTION holds the game time
     * of the last toggle.
     */
    private static final String TIRED = "NimbusTiredTicks";
    private static final String TIRED_TRIGGERED = "NimbusTiredTriggered";
    private static final String HOSTILE_ELIGIBLE = "NimbusPacifyHostile";
    private static final String FOLLOWING = "NimbusPacifiedFollowing";
    private static final String LAST_INTERACTION = "NimbusPacifiedLastInteraction";
    /**
     * A fixed modifier UUID lets updateBonus remove the previous bonus before adding a new one, so
     * repeated updates replace the bonus instead of stacking it.
     */
    private static final UUID POWER_BONUS = UUID.fromString("cabdb806-8f97-44ae-b00c-74a6f64670f5");
    /**
     * Entity types in either tag are rejected by eligible().
     */
    private static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
    private static final TagKey<EntityType<?>> SUMMONS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("irons_spellbooks", "summons"));

    private TiredPacifyRuntime() {}

    /**
     * All four conditions must hold: the feature is enabled, the mob is eligible, the countdown is
     * above zero and the mob is not already pacified. Once the 140-tick countdown reaches 0, the
     * window closes.
     */
    public static boolean canPacify(Mob mob) {
        return LightweightConfig.tiredEnabled() && eligible(mob) && mob.getPersistentData().m_128451_(TIRED) > 0 && !isPacified(mob);
    }

    public static boolean isPacified(Mob mob) {
        return mob.getPersistentData().m_128403_(OWNER);
    }

    /**
     * pacify does not check canPacify itself, so callers are expected to check it first.
     */
    public static void pacify(Mob mob, ServerPlayer caster) {
        Component pacifiedName = (mob.m_8077_() ? mob.m_7770_() : mob.m_6095_().m_20676_()).m_6881_()
                .m_130940_(ChatFormatting.BLUE);
        mob.m_6593_(pacifiedName);
        mob.m_20340_(true);
        mob.getPersistentData().m_128362_(OWNER, caster.m_20148_());
        // Setting HOSTILE_ELIGIBLE keeps eligible() passing for this mob, which livingTick needs
        // in order to keep holding it.
        mob.getPersistentData().m_128379_(HOSTILE_ELIGIBLE, true);
        mob.getPersistentData().m_128473_(TIRED);
        mob.m_21153_(mob.m_21233_());
        mob.m_21530_();
        mob.m_6710_(null);
        mob.m_21561_(false);
        // The always-true predicate removes every goal from both selectors; livingTick repeats
        // this each tick, so any goals added later are removed again.
        mob.f_21345_.m_262460_(goal -> true);
        mob.f_21346_.m_262460_(goal -> true);
        // A newly pacified mob always starts in staying mode.
        mob.getPersistentData().m_128379_(FOLLOWING, false);
        mob.m_21557_(true);
        mob.m_21573_().m_26573_();
        // The pair is recorded before updateBonus so that the new mob is included in the count.
        PacifySavedData.get(caster.f_8924_).add(caster.m_20148_(), mob.m_20148_());
        RecruitStorageItem.grantOnFirstPacify(caster);
        updateBonus(caster);
        if (mob.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, mob.m_20183_(), SpellRegistry.PACIFY_SOUND.get(), SoundSource.PLAYERS, 1.5F, 1F);
            // 52 light-blue dust particles are spread across 0.8 of the mob's width and 0.55 of
            // its height around its middle.
            level.m_8767_(new DustParticleOptions(new Vector3f(0.25F, 0.85F, 1F), 1.25F), mob.m_20185_(),
                    mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(), 52, mob.m_20205_() * 0.8,
                    mob.m_20206_() * 0.55, mob.m_20205_() * 0.8, 0.12);
        }
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        // Pacified mobs still pass this check because pacify set HOSTILE_ELIGIBLE.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || !eligible(mob)) {
            return;
        }
        // The suppression is re-applied every tick instead of once, so goals or targets that come
        // back are cleared again.
        if (isPacified(mob)) {
            mob.m_21530_();
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.f_21345_.m_262460_(goal -> true);
            mob.f_21346_.m_262460_(goal -> true);
            boolean following = mob.getPersistentData().m_128471_(FOLLOWING);
            mob.m_21557_(!following);
            if (following) {
                followOwner(mob);
            } else {
                mob.m_21573_().m_26573_();
                // Only horizontal motion is zeroed; the vertical component is kept, so a staying
                // mob can still fall.
                mob.m_20334_(0D, mob.m_20184_().f_82480_, 0D);
            }
            return;
        }
        // Turning the feature off clears both keys, so a mob can trigger again once the feature is
        // turned back on.
        if (!LightweightConfig.tiredEnabled()) {
            mob.getPersistentData().m_128473_(TIRED);
            mob.getPersistentData().m_128473_(TIRED_TRIGGERED);
            return;
        }
        // The trigger fires once per mob. For example, with max health 20 the threshold is 8, so
        // health 7.9 triggers and sets TIRED to 140; healing and dropping below 8 again does
        // nothing, because TIRED_TRIGGERED stays set.
        if (!mob.getPersistentData().m_128471_(TIRED_TRIGGERED)
                && mob.m_21223_() < mob.m_21233_() * 0.4F) {
            mob.getPersistentData().m_128379_(TIRED_TRIGGERED, true);
            mob.getPersistentData().m_128379_(HOSTILE_ELIGIBLE, true);
            mob.getPersistentData().m_128405_(TIRED, 140);
            if (mob.m_9236_() instanceof ServerLevel level) {
                float tiredSoundVolume = LightweightConfig.tiredSoundVolume();
                // A configured volume of 0 mutes the sound, but the particles are still spawned.
                if (tiredSoundVolume > 0F) {
                    level.m_5594_(null, mob.m_20183_(), SpellRegistry.TIRED_SOUND.get(),
                            SoundSource.HOSTILE, 1.4F * tiredSoundVolume, 1F);
                }
                level.m_8767_(ExampleMod.TIRED_AURA.get(), mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.55,
                        mob.m_20189_(), 34, mob.m_20205_() * 0.65, mob.m_20206_() * 0.45, mob.m_20205_() * 0.65, 0.08);
                level.m_8767_(ExampleMod.TIRED_POPUP.get(), mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.78,
                        mob.m_20189_(), 1, 0D, 0.012D, 0D, 0D);
            }
        }
        // The countdown drops by one per tick from 140 to 0. The effect is renewed each tick with
        // a 30-tick duration, so it outlasts the countdown by up to 30 ticks.
        int tired = mob.getPersistentData().m_128451_(TIRED);
        if (tired > 0) {
            mob.getPersistentData().m_128405_(TIRED, tired - 1);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 30, 1, false, true, true));
        }
    }

    @SubscribeEvent
    public static void attack(LivingAttackEvent event) {
        // Any attack whose source entity is a pacified mob is cancelled, and that mob's target is
        // cleared as well.
        if (event.getSource().m_7639_() instanceof Mob mob && isPacified(mob)) {
            event.setCanceled(true);
            mob.m_6710_(null);
        }
    }

    @SubscribeEvent
    public static void changeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity() instanceof Mob mob && isPacified(mob)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.EntityInteract event) {
        // Only main-hand interactions are handled, because Forge fires this event once per hand.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getTarget() instanceof Mob mob) || !isPacified(mob)) {
            return;
        }
        UUID owner = mob.getPersistentData().m_128342_(OWNER);
        // Only the stored owner can interact; other players fall through to normal handling.
        if (!owner.equals(event.getEntity().m_20148_())) {
            return;
        }
        // A server player holding a RecruitStorageItem captures the mob instead of toggling its
        // mode.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getItemStack().m_41720_() instanceof RecruitStorageItem) {
            event.setCancellationResult(RecruitStorageItem.capture(event.getItemStack(), player, mob));
            event.setCanceled(true);
            return;
        }
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        event.setCanceled(true);
        if (event.getLevel().f_46443_) {
            return;
        }
        // If a second interaction arrives with the same game time, it is ignored so that one click
        // cannot flip the mode twice.
        long now = event.getLevel().m_46467_();
        if (mob.getPersistentData().m_128454_(LAST_INTERACTION) == now) {
            return;
        }
        mob.getPersistentData().m_128356_(LAST_INTERACTION, now);
        // The new mode is the inverse of the stored one, and the message key follows that new
        // mode.
        boolean following = !mob.getPersistentData().m_128471_(FOLLOWING);
        mob.getPersistentData().m_128379_(FOLLOWING, following);
        mob.m_21557_(!following);
        mob.m_21573_().m_26573_();
        event.getEntity().m_5661_(Component.m_237110_(
                following ? "message.chaotic_spells.pacified_following" : "message.chaotic_spells.pacified_staying",
                mob.m_5446_()), true);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        // Only mobs that carry an owner and have a server get past this check.
        if (!(event.getEntity() instanceof Mob mob) || !mob.getPersistentData().m_128403_(OWNER)
                || mob.m_20194_() == null) {
            return;
        }
        UUID owner = mob.getPersistentData().m_128342_(OWNER);
        // The owner is notified only when remove reports the pair was present. If the owner player
        // is not found, a notice is queued for playerTick instead.
        if (PacifySavedData.get(mob.m_20194_()).remove(owner, mob.m_20148_())) {
            ServerPlayer player = mob.m_20194_().m_6846_().m_11259_(owner);
            if (player != null) {
                updateBonus(player);
                player.m_213846_(Component.m_237115_("message.chaotic_spells.pacified_died"));
            } else {
                PacifySavedData.get(mob.m_20194_()).queueDeathNotice(owner);
            }
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // The work runs at the END phase once every 40 ticks per server player, refreshing the
        // bonus and delivering queued death notices.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 40 != 0) {
            return;
        }
        updateBonus(player);
        int notices = PacifySavedData.get(player.f_8924_).consumeDeathNotices(player.m_20148_());
        // A single notice uses the singular message, and larger counts use the plural message with
        // the count.
        if (notices > 0) {
            player.m_213846_(notices == 1
                    ? Component.m_237115_("message.chaotic_spells.pacified_died")
                    : Component.m_237110_("message.chaotic_spells.pacified_died_multiple", notices));
        }
    }

    /**
     * The old modifier is removed first. The two scanned inventory lists are then checked for
     * RecruitStorageItems, each of which has its capacity refreshed and its recruits stored for
     * this player summed. That sum goes to PacifySavedData.activeCount, and if the attribute is
     * missing nothing changes.
     */
    public static void updateBonus(ServerPlayer player) {
        AttributeInstance attribute = player.m_21051_(AttributeRegistry.SPELL_POWER.get());
        if (attribute == null) {
            return;
        }
        attribute.m_22120_(POWER_BONUS);
        int carriedStoredCount = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof RecruitStorageItem) {
                RecruitStorageItem.refreshCapacity(stack, player);
                carriedStoredCount += RecruitStorageItem.getStoredRecruitCount(stack, player.m_20148_());
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof RecruitStorageItem) {
                RecruitStorageItem.refreshCapacity(stack, player);
                carriedStoredCount += RecruitStorageItem.getStoredRecruitCount(stack, player.m_20148_());
            }
        }
        int count = PacifySavedData.get(player.f_8924_).activeCount(player.m_20148_(), carriedStoredCount);
        // The bonus is count × 0.005 of base spell power, so 10 creatures add 0.05 (+5% of base).
        // A count of 0 leaves no modifier at all.
        if (count > 0) {
            attribute.m_22125_(new AttributeModifier(POWER_BONUS, "Pacified creatures",
                    count * 0.005D, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * If the owner is not found, or is in a different level, the mob stops. Otherwise the distance
     * decides the action: beyond 18 it teleports, beyond 2.8 it paths toward the owner at speed
     * 1.15, and otherwise it stops; at distance 10, for example, it paths.
     */
    private static void followOwner(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || !mob.getPersistentData().m_128403_(OWNER)) {
            return;
        }
        ServerPlayer owner = level.m_7654_().m_6846_()
                .m_11259_(mob.getPersistentData().m_128342_(OWNER));
        if (owner == null || owner.m_9236_() != level) {
            mob.m_21573_().m_26573_();
            return;
        }
        double distance = mob.m_20270_(owner);
        if (distance > 18D) {
            teleportNearOwner(mob, owner);
        } else if (distance > 2.8D) {
            mob.m_21573_().m_5624_(owner, 1.15D);
        } else {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Eight spots two blocks around the owner are tried in fixed order, straight sides first and
     * then diagonals, and the first one whose space is free wins. If none fits, the mob stays
     * where it is.
     */
    private static void teleportNearOwner(Mob mob, ServerPlayer owner) {
        ServerLevel level = owner.m_284548_();
        BlockPos center = owner.m_20183_();
        int[][] offsets = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}};
        for (int[] offset : offsets) {
            BlockPos pos = center.m_7918_(offset[0], 0, offset[1]);
            // Move down through air until the block below is solid
            while (level.m_8055_(pos).m_60795_() && pos.m_123342_() > level.m_141937_() + 1
                    && level.m_8055_(pos.m_7495_()).m_60795_()) {
                pos = pos.m_7495_();
            }
            double x = pos.m_123341_() + 0.5D;
            double y = pos.m_123342_();
            double z = pos.m_123343_() + 0.5D;
            // The mob's own bounding box is shifted by the offset from its current position to the
            // target, so the free-space check uses its real size.
            AABB moved = mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_());
            if (level.m_45756_(mob, moved)) {
                mob.m_6021_(x, y, z);
                mob.m_21573_().m_26573_();
                return;
            }
        }
    }

    /**
     * Bosses, the Spamton entities, summons and "ChaosSummon"-flagged mobs are rejected first. Any
     * entity whose registry path or class simple name contains "summon" is rejected too; a missing
     * registry key gives an empty path, leaving only the class-name test.
     */
    private static boolean eligible(Mob mob) {
        if (mob instanceof SpamtonNeoEntity || mob instanceof SpamtonNeoWeakPointEntity
                || mob instanceof EnderDragon
                || mob instanceof WitherBoss || mob.m_6095_().m_204039_(BOSSES)) {
            return false;
        }
        if (mob instanceof IMagicSummon
                || mob.m_6095_().m_204039_(SUMMONS)
                || mob.getPersistentData().m_128471_("ChaosSummon")) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        String path = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
        if (path.contains("summon")
                || mob.getClass().getSimpleName().toLowerCase(Locale.ROOT).contains("summon")) {
            return false;
        }
        // Past the exclusions, any one of these is enough: the stored HOSTILE_ELIGIBLE flag, the
        // Enemy interface, the MONSTER category, or m_5912_().
        return mob.getPersistentData().m_128471_(HOSTILE_ELIGIBLE) || mob instanceof Enemy
                || mob.m_6095_().m_20674_() == MobCategory.MONSTER
                || mob.m_5912_();
    }
}
