/*
 * Forge event handlers that grow a bound Hero Sword with kills and keep its holder's f_22276_
 * attribute in step with it. Pickups, plus the m_6883_ override in HeroSwordItem, bind a stack to
 * its owner. Kills credited through findHeroKiller go to recordKill, which raises the sword's
 * stored damage and may resync health. onAttributes turns that stored damage into the main-hand
 * f_22281_ modifier. syncHealthBonus runs on login, pickup, kill and every twentieth player tick,
 * and replaces a single fixed-UUID modifier based on the strongest bound sword the player carries;
 * swing sounds play on block hits, empty swings and entity attacks.
 */
package com.example.chaotic_world_content.darkworld.item;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HeroSwordEvents {
    /**
     * Key of the boolean that onLivingDeath sets in a victim's persistent data, where death
     * listeners running after this HIGHEST-priority handler can read it.
     */
    private static final String INSTANT_DEATH_MARKER = "BielGGHeroSwordInstantDeath";
    /**
     * Fixed UUIDs let each modifier be found and replaced rather than stacked; syncHealthBonus
     * removes by HEALTH_UUID before it re-adds.
     */
    private static final UUID DAMAGE_UUID = UUID.fromString("b1f31f65-4dc6-48d2-a849-c6a7a1d741b9");
    private static final UUID HEALTH_UUID = UUID.fromString("8c1ae9d8-7d19-4a51-98cb-9c2d3e5b7f47");
    /**
     * Spell id that findHeroKiller requires before it credits a kill carrying a SpellDamageSource.
     */
    private static final ResourceLocation X_SLASH = new ResourceLocation("chaotic_spells", "x_slash");

    private HeroSwordEvents() {
    }

    @SubscribeEvent
    public static void onPickup(EntityItemPickupEvent event) {
        // Binds right away; onPickedUp refreshes health once the stack is in the inventory,
        // instead of waiting for the next 20-tick sync.
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = event.getItem().m_32055_();
        if (stack.m_41720_() instanceof HeroSwordItem) {
            // Binding here first means isBoundTo already matches when onPickedUp's sync scans the
            // inventory.
            HeroSwordItem.bindToPlayer(stack, player);
            syncHealthBonus(player);
        }
    }

    @SubscribeEvent
    public static void onPickedUp(PlayerEvent.ItemPickupEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getStack().m_41720_() instanceof HeroSwordItem) {
            syncHealthBonus(player);
        }
    }

    /**
     * Block hits, empty swings and entity attacks all route to playSwing; this handler and
     * onAttackEntity call it only when f_46443_ is unset.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_21205_().m_41720_() instanceof HeroSwordItem) {
            playSwing(player);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Inverted check: this returns unless f_46443_ is set, so playSwing takes its m_7785_
        // branch here.
        if (!event.getLevel().f_46443_ || !(event.getEntity().m_21205_().m_41720_() instanceof HeroSwordItem)) {
            return;
        }
        playSwing(event.getEntity());
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_21205_().m_41720_() instanceof HeroSwordItem) {
            playSwing(player);
        }
    }

    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        // Only main-hand modifiers are changed, so the sword adds nothing when asked for any other
        // slot.
        if (!(event.getItemStack().m_41720_() instanceof HeroSwordItem) || event.getSlotType() != EquipmentSlot.MAINHAND) {
            return;
        }

        // Dropping every f_22281_ modifier the item would otherwise supply makes the stored hero
        // damage its whole main-hand bonus; a fresh sword therefore adds 1.0.
        event.removeAttribute(Attributes.f_22281_);
        event.addModifier(
            Attributes.f_22281_,
            new AttributeModifier(
                DAMAGE_UUID,
                "Hero Sword damage",
                HeroSwordItem.getHeroDamage(event.getItemStack()),
                AttributeModifier.Operation.ADDITION
            )
        );
    }

    /**
     * HIGHEST priority runs this before lower-priority death listeners, which then find
     * INSTANT_DEATH_MARKER on the victim.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Players, victims outside a ServerLevel and the three ids in isProtectedBoss are not
        // counted, so they neither grow the sword nor get the marker and flash.
        if (victim instanceof Player || !(victim.m_9236_() instanceof ServerLevel level) || isProtectedBoss(victim)) {
            return;
        }

        ServerPlayer killer = findHeroKiller(event.getSource());
        if (killer == null) {
            return;
        }
        // Credit also needs a HeroSwordItem in the killer's m_21205_ slot at the moment of death,
        // even when the kill came through an XSlashProjectile.
        ItemStack sword = killer.m_21205_();
        if (!(sword.m_41720_() instanceof HeroSwordItem)) {
            return;
        }

        double x = victim.m_20185_();
        // Effects are centred half of m_20206_ above m_20186_; for example, a value of 1.8 puts
        // them 0.9 up.
        double y = victim.m_20186_() + victim.m_20206_() * 0.5D;
        double z = victim.m_20189_();

        // The kill is stored on the held stack itself, so the growth travels with that item rather
        // than with the player.
        recordKill(killer, sword);
        victim.getPersistentData().m_128379_(INSTANT_DEATH_MARKER, true);
        victim.m_6842_(true);

        // The visual is configured with the fixed values 5 and 14 and a null third argument,
        // placed at the victim's centre with its m_146908_ value, then added to the level.
        DeltaruneSpellVisualEntity flash = new DeltaruneSpellVisualEntity((EntityType) EntityRegistry.DELTARUNE_VISUAL.get(), level);
        flash.configure(5, 14, null);
        flash.m_20242_(true);
        flash.m_7678_(x, y, z, victim.m_146908_(), 0.0F);
        level.m_7967_(flash);

        level.m_6263_(null, x, y, z, DarkWorldRegistry.HERO_SWORD_KILL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Works only in the END phase and only when f_19797_ is a multiple of 20 (0, 20, 40, …);
        // this periodic resync catches a sword dropped or moved without any pickup event.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
            || !(event.player instanceof ServerPlayer player)
            || player.f_19797_ % 20 != 0) {
            return;
        }

        syncHealthBonus(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Applies the bonus at login instead of waiting up to 20 ticks for the periodic sync.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncHealthBonus(player);
        }
    }

    private static void playSwing(Player player) {
        // m_188503_(3) chooses the sound: 0 and 1 map to the first two, and every other value maps
        // to the third.
        SoundEvent soundToPlay = switch (player.m_217043_().m_188503_(3)) {
            case 0 -> DarkWorldRegistry.HERO_SWORD_SWING_1.get();
            case 1 -> DarkWorldRegistry.HERO_SWORD_SWING_2.get();
            default -> DarkWorldRegistry.HERO_SWORD_SWING_3.get();
        };
        // Pitch is 0.94 plus 0.12 times m_188501_(); a factor of 0.5 gives exactly 1.0, and 0
        // gives 0.94.
        float pitch = 0.94F + player.m_217043_().m_188501_() * 0.12F;

        // With f_46443_ set the sound goes through m_7785_ with false as its last argument;
        // otherwise m_6263_ with a null first argument plays it at the player's position.
        if (player.m_9236_().f_46443_) {
            player.m_9236_().m_7785_(
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                soundToPlay,
                SoundSource.PLAYERS,
                0.9F,
                pitch,
                false
            );
            return;
        }

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), soundToPlay, SoundSource.PLAYERS, 0.9F, pitch);
    }

    /**
     * The player is the source entity if it is a ServerPlayer; otherwise it is the m_19749_ of an
     * XSlashProjectile that is the direct entity.
     */
    private static ServerPlayer findHeroKiller(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        Entity directEntity = source.m_7640_();
        ServerPlayer player = sourceEntity instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        if (player == null && directEntity instanceof XSlashProjectile slash && slash.m_19749_() instanceof ServerPlayer serverPlayer) {
            player = serverPlayer;
        }
        if (player == null) {
            return null;
        }

        // A SpellDamageSource counts only when its spell resource equals X_SLASH, so any other
        // spell, or a null spell, gives no credit.
        if (source instanceof SpellDamageSource spellSource) {
            return spellSource.spell() != null && X_SLASH.equals(spellSource.spell().getSpellResource()) ? player : null;
        }
        // Any other source needs the player as source or direct entity, so a non-spell hit linked
        // to a player only through the projectile's owner returns null.
        return sourceEntity == player || directEntity == player ? player : null;
    }

    private static boolean isProtectedBoss(LivingEntity entity) {
        // Compares the registry id string against three fixed ids; a type with no registry key is
        // never protected.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) {
            return false;
        }
        return "roaring:roaring_knight".equals(id.toString())
            || "chaotic_spells:kaizo_knight".equals(id.toString())
            || "chaotic_spells:spamton_neo".equals(id.toString());
    }

    private static void recordKill(ServerPlayer player, ItemStack sword) {
        // Hearts rise each time kills reach a multiple of 10; for example, damage going from 5.5
        // to 6.0 takes kills from 9 to 10 and hearts from 0 to 1, which plays the level-up sound
        // at the killer.
        float before = HeroSwordItem.getHeroDamage(sword);
        int heartsBefore = HeroSwordItem.getBonusHearts(sword);
        HeroSwordItem.addKill(sword);
        int heartsAfter = HeroSwordItem.getBonusHearts(sword);

        if (heartsAfter > heartsBefore) {
            player.m_9236_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                DarkWorldRegistry.HERO_SWORD_LEVEL_UP.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
            );
        }

        // At MAX_DAMAGE addKill changes nothing, so the resync is skipped; below it, health is
        // resynced on every kill, not just level-ups.
        if (before < HeroSwordItem.MAX_DAMAGE) {
            syncHealthBonus(player);
        }
    }

    private static ItemStack findOwnedSword(ServerPlayer player) {
        // Scans f_35974_ then f_35976_ for swords bound to this player's m_20148_ and keeps the
        // one with the most stored damage. The strict > keeps the first found on ties, and
        // f_41583_ is returned when none match, so swords bound to others never count.
        ItemStack best = ItemStack.f_41583_;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof HeroSwordItem && HeroSwordItem.isBoundTo(stack, player.m_20148_())
                && (best.m_41619_() || HeroSwordItem.getHeroDamage(stack) > HeroSwordItem.getHeroDamage(best))) {
                best = stack;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof HeroSwordItem && HeroSwordItem.isBoundTo(stack, player.m_20148_())
                && (best.m_41619_() || HeroSwordItem.getHeroDamage(stack) > HeroSwordItem.getHeroDamage(best))) {
                best = stack;
            }
        }
        return best;
    }

    private static void syncHealthBonus(ServerPlayer player) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22276_);
        if (attribute == null) {
            return;
        }

        // Removing by HEALTH_UUID before adding keeps exactly one bonus modifier however often
        // this runs, and leaves none when no owned sword is found or its bonus is 0.
        attribute.m_22120_(HEALTH_UUID);
        ItemStack sword = findOwnedSword(player);
        int bonusHealth = sword.m_41619_() ? 0 : HeroSwordItem.getBonusHealth(sword);
        if (bonusHealth > 0) {
            attribute.m_22125_(new AttributeModifier(HEALTH_UUID, "Hero Sword hearts", bonusHealth, AttributeModifier.Operation.ADDITION));
        }

        // After the modifier changes, an m_21223_ value above m_21233_ is lowered to it; for
        // example, 30 becomes 20 when m_21233_ drops to 20.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }
}
