/*
 * Forge event handlers that make Kaizo Knight damage hit harder and ignore hurt cooldowns on
 * unarmored targets, and that cap a tracked player's mana during the boss's second phase. Damage
 * counts as Kaizo damage when the boss is the attacker, when the direct entity is one of its
 * projectiles, or when it is "dark" damage near a slashing boss. The mana cap runs from the player
 * tick. It is driven by a boss UUID kept in the player's persistent data and by a lookup of that
 * boss across all server levels. Both handlers also send numbered visual packets to the client.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketKaizoVisual;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.Messages;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class KaizoCombatEvents {
    private KaizoCombatEvents() {
    }

    /**
     * Runs at the highest priority on the attack event, so the invulnerability and hurt timers are
     * zeroed before the hit is processed and consecutive boss hits can all land. The boss itself
     * is skipped, and wearing any Roaring Knight armor piece keeps the normal cooldowns.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void bypassKaizoIframes(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof KaizoKnightEntity) {
            return;
        }
        if (isKaizoDamage(event.getSource(), entity) && RoaringKnightArmorItem.wornPieces(entity) <= 0) {
            entity.f_19802_ = 0;
            entity.f_20916_ = 0;
            entity.f_20917_ = 0;
        }
    }

    @SubscribeEvent
    public static void tripleKaizoDamage(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level) || entity instanceof KaizoKnightEntity) {
            return;
        }
        // Unarmored targets take three times the original amount.
        if (isKaizoDamage(event.getSource(), entity)) {
            float amount = event.getAmount() * 3.0F;
            int pieces = RoaringKnightArmorItem.protectionUnits(entity);
            if (pieces > 0) {
                // Each protection unit removes half of the bonus. One unit gives 1 + 1.5 = 2.5x,
                // two give 2x, and four or more clamp the bonus at 0, so damage stays at 1x. With
                // zero units the 3x value above stands.
                float bonusMultiplier = Math.max(0.0F, 2.0F - pieces * 0.5F);
                amount = event.getAmount() * (1.0F + bonusMultiplier);
            }
            event.setAmount(amount);
        }
    }

    @SubscribeEvent
    public static void maintainPhaseTwoManaCap(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag persistent = player.getPersistentData();
        // A player is tracked only while its persistent data holds a boss UUID under this key.
        if (!persistent.m_128403_("bielggKaizoManaSeverBoss")) {
            return;
        }

        KaizoKnightEntity kaizo = findKaizo(player, persistent.m_128342_("bielggKaizoManaSeverBoss"));
        // The link ends once the boss is missing from every level, leaves phase two, is dying or
        // has been removed. The key is then dropped and the client receives visual code 5 once.
        if (kaizo == null || !kaizo.isPhaseTwo() || kaizo.isKaizoDying() || kaizo.m_213877_()) {
            persistent.m_128473_("bielggKaizoManaSeverBoss");
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketKaizoVisual(5));
            return;
        }

        MagicData magic = MagicData.getPlayerMagicData(player);
        // The cap is half the MAX_MANA attribute. With 200 max, mana of 150 is cut to 100 and
        // synced, while mana at or below 100 is left alone and no sync packet is sent.
        float cap = (float) player.m_21133_(AttributeRegistry.MAX_MANA.get()) * 0.5F;
        boolean cappedMana = magic.getMana() > cap;
        if (cappedMana) {
            magic.setMana(cap);
            Messages.sendToPlayer(new SyncManaPacket(magic), player);
        }

        // Repeats visual code 4 every 40 ticks of the player's tick counter while the cap is in
        // force.
        if (player.f_19797_ % 40 == 0) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketKaizoVisual(4));
        }
    }

    /**
     * Scans every server level for the UUID, so the boss is found even in another dimension.
     * Returns null if no match is a KaizoKnightEntity.
     */
    private static KaizoKnightEntity findKaizo(ServerPlayer player, UUID bossId) {
        for (ServerLevel searchedLevel : player.f_8924_.m_129785_()) {
            Entity entity = searchedLevel.m_8791_(bossId);
            if (entity instanceof KaizoKnightEntity boss) {
                return boss;
            }
        }
        return null;
    }

    private static boolean isKaizoDamage(DamageSource source, LivingEntity entity) {
        Entity attacker = source.m_7639_();
        Entity direct = source.m_7640_();
        if (attacker instanceof KaizoKnightEntity || KaizoRoaringCombat.isKaizoProjectile(direct)) {
            return true;
        }

        // Fallback for damage with message id "dark" and no Kaizo attacker. It counts only when a
        // living Kaizo with its persistent isSlashing flag set lies within the victim's bounding
        // box grown by 6 blocks each way.
        if (entity.m_9236_() instanceof ServerLevel level && "dark".equals(source.m_19385_())) {
            return !level.m_6443_(KaizoKnightEntity.class, entity.m_20191_().m_82400_(6.0D), boss -> boss.m_6084_() && boss.getPersistentData().m_128471_("isSlashing")).isEmpty();
        }
        return false;
    }
}
