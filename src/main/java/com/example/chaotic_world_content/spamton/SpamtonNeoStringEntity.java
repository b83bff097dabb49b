/*
 * A hitbox for one of the boss's strings, chosen by index, that a player can cut. configure(owner,
 * index) records the owner both in synced data and as a UUID, and each tick re-reads
 * owner.getStringHitboxPosition(index) so the entity follows the boss. Hits from XSlashProjectile
 * or RudeBusterProjectile, or from a player holding a cutting tool, go through cut(), which
 * removes this entity only when the boss's cutString accepts. The entity also removes itself once
 * the boss is gone or dead, stops accepting cuts, or already reports the index cut.
 */
package com.example.chaotic_world_content.spamton;

import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class SpamtonNeoStringEntity extends Entity {
    /**
     * OWNER holds the integer from owner.m_19879_(), with -1 meaning none; it is synced because
     * client copies never receive ownerId and need it to find the boss.
     */
    private static final EntityDataAccessor<Integer> INDEX = SynchedEntityData.m_135353_(
            SpamtonNeoStringEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(
            SpamtonNeoStringEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tag checks let tools from other mods count as blades in isCuttingTool without extending
     * SwordItem or AxeItem.
     */
    private static final TagKey<Item> FORGE_SWORDS = TagKey.m_203882_(
            Registries.f_256913_, new ResourceLocation("forge", "tools/swords"));
    private static final TagKey<Item> FORGE_AXES = TagKey.m_203882_(
            Registries.f_256913_, new ResourceLocation("forge", "tools/axes"));

    /**
     * Server-side fallback for finding the boss, and the only owner reference written to NBT; the
     * synced OWNER is not saved.
     */
    private UUID ownerId;

    public SpamtonNeoStringEntity(EntityType<? extends SpamtonNeoStringEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
        m_20242_(true);
    }

    /**
     * Copies the owner's yaw and places this entity on its string position at once; returns this
     * so it can be chained where it is spawned.
     */
    public SpamtonNeoStringEntity configure(SpamtonNeoEntity owner, int index) {
        f_19804_.m_135381_(OWNER, owner.m_19879_());
        f_19804_.m_135381_(INDEX, index);
        ownerId = owner.m_20148_();
        var position = owner.getStringHitboxPosition(index);
        m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, owner.m_146908_(), 0.0F);
        return this;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(INDEX, 0);
        f_19804_.m_135372_(OWNER, -1);
    }

    public int getStringIndex() {
        return f_19804_.m_135370_(INDEX);
    }

    /**
     * Tries the synced OWNER integer first, which works on both sides; if that misses or names
     * another entity type, only a server level can search by ownerId.
     */
    public SpamtonNeoEntity getOwnerBoss() {
        Entity entity = f_19804_.m_135370_(OWNER) < 0 ? null
                : m_9236_().m_6815_(f_19804_.m_135370_(OWNER));
        if (entity instanceof SpamtonNeoEntity boss) {
            return boss;
        }
        if (ownerId != null && m_9236_() instanceof ServerLevel server) {
            entity = server.m_8791_(ownerId);
            if (entity instanceof SpamtonNeoEntity boss) {
                return boss;
            }
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(Vec3.f_82478_);
        SpamtonNeoEntity owner = getOwnerBoss();
        int index = getStringIndex();
        // A client copy without a resolved owner just waits; only the server removes it.
        if (owner == null) {
            if (!m_9236_().f_46443_) {
                m_146870_();
            }
            return;
        }
        // Removing here when the index is already cut keeps a second hitbox from surviving after
        // the boss records the cut some other way.
        if (!owner.m_6084_() || !owner.acceptsStringCuts() || owner.isStringCut(index)) {
            m_146870_();
            return;
        }

        Vec3 position = owner.getStringHitboxPosition(index);
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        f_19854_ = position.f_82479_;
        f_19855_ = position.f_82480_;
        f_19856_ = position.f_82481_;
        m_146922_(owner.m_146908_());
        f_19859_ = owner.m_146908_();
    }

    /**
     * Client calls report success without acting. On the server, a projectile hit credits its
     * shooter, or the projectile when there is none; a melee hit needs the player's m_21205_ stack
     * to be a cutting tool; all else returns false.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) {
            return true;
        }
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();
        if (direct instanceof XSlashProjectile || direct instanceof RudeBusterProjectile) {
            return cut(attacker != null ? attacker : direct);
        }
        if (attacker instanceof Player player && isCuttingTool(player.m_21205_())) {
            return cut(player);
        }
        return false;
    }

    /**
     * Returns true on both sides for a player holding a cutting tool, but only the server performs
     * the cut.
     */
    @Override
    public boolean m_7313_(Entity attacker) {
        if (attacker instanceof Player player && isCuttingTool(player.m_21205_())) {
            if (!m_9236_().f_46443_) {
                cut(player);
            }
            return true;
        }
        return false;
    }

    /**
     * If the boss is missing or cutString refuses, this hitbox stays in place and the caller sees
     * false.
     */
    public boolean cut(Entity cutter) {
        SpamtonNeoEntity owner = getOwnerBoss();
        if (owner != null && owner.cutString(getStringIndex(), cutter)) {
            m_146870_();
            return true;
        }
        return false;
    }

    /**
     * An item such as minecraft:iron_sword passes through SwordItem early; an item whose registry
     * key is "somemod:bone_knife" fails the class and tag checks but passes the name fallback; a
     * null key becomes the string "null", which matches nothing.
     */
    private static boolean isCuttingTool(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem
                || stack.m_204117_(FORGE_SWORDS) || stack.m_204117_(FORGE_AXES)) {
            return true;
        }
        // Fall back to the registry name for modded blades that use neither the vanilla classes nor the tags
        String key = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toLowerCase(Locale.ROOT);
        return key.contains("sword") || key.contains("blade") || key.contains("knife")
                || key.contains("axe");
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    /**
     * OWNER is not restored here, so after loading getOwnerBoss finds the boss only through
     * ownerId on the server.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(INDEX, tag.m_128451_("StringIndex"));
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("StringIndex", getStringIndex());
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    /**
     * Uses Forge's spawning packet so the client builds this entity type with its synced data.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
