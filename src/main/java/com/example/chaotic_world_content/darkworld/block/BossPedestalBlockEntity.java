/*
 * Runs a boss-summoning ritual for two pedestal variants that share this block entity: the reality
 * altar and the roaring pedestal, told apart by the current block state. A player hands over one
 * offering through tryActivate, which stores it and sets ritualTicks to 1. serverTick then
 * advances the matching ritual each tick until a boss is bound and the ritual finishes, or until
 * it fails and drops the offering back. The bound boss UUID is checked every tick and cleared when
 * the boss dies, starts its death animation or stays unfound for 100 ticks; no new offering is
 * accepted while one is bound. State changes are saved to NBT and pushed to clients through block
 * updates.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.darkworld.DarkWorldEvents;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.example.chaotic_world_content.spells.SnowgraveRuntime;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.RoaringKnightIntroEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class BossPedestalBlockEntity extends BlockEntity {
    /**
     * Persistent-data key set to true on the decorative fountain spawned by beginRoaringRitual.
     */
    public static final String FOUNTAIN_VISUAL_TAG = "BielGGRoaringPedestalVisual";
    /**
     * Keys written into the intro entity's and bound boss's persistent data: the pedestal position
     * packed into a long, and the dimension id as a string.
     */
    public static final String PEDESTAL_POS_TAG = "BielGGBossPedestalPos";
    public static final String PEDESTAL_DIMENSION_TAG = "ArdentBossPedestalDimension";
    public static final String PEDESTAL_DEFEAT_HANDLED_TAG = "BielGGBossPedestalDefeatHandled";

    /**
     * Reality altar timeline: ticks 1–160 gather snow, 161–200 run the pillar, the Kaizo knight
     * spawns at tick 180 mid-pillar, and the ritual finishes at tick 200.
     */
    private static final int REALITY_GATHER_TICKS = 160;
    private static final int REALITY_PILLAR_TICKS = 40;
    private static final int REALITY_SPAWN_TICK = 180;
    /**
     * The roaring ritual gives up at this tick if no knight has been bound.
     */
    private static final int ROARING_TIMEOUT_TICKS = 360;

    /**
     * Holds a single copied item from the player's stack, never more.
     */
    private ItemStack displayItem = ItemStack.f_41583_;
    /**
     * 0 means idle; tryActivate sets 1 and each ritual tick post-increments it, so the first
     * ritual tick handled is tick 1.
     */
    private int ritualTicks;
    private UUID spawnedBossId;
    private UUID fountainVisualId;
    private UUID introEntityId;
    /**
     * Consecutive ticks the bound boss was not found; not saved, so it restarts at 0 after a load.
     */
    private int missingBossTicks;

    public BossPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(DarkWorldRegistry.BOSS_PEDESTAL_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStack getDisplayItem() {
        return this.displayItem;
    }

    public boolean isRealityAltar() {
        return this.m_58900_().m_60713_(DarkWorldRegistry.REALITY_ALTAR.get());
    }

    /**
     * Idle means no ritual running, no boss still bound and no offering held.
     */
    public boolean canAccept(ItemStack stack) {
        return this.ritualTicks == 0
                && this.spawnedBossId == null
                && this.displayItem.m_41619_()
                && this.isRequiredItem(stack);
    }

    public boolean tryActivate(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!this.canAccept(held)) {
            // Idle pedestal but wrong item, including an empty hand since isRequiredItem rejects
            // empty stacks: show the hint and report the interaction handled; a busy pedestal
            // returns false.
            if (this.ritualTicks == 0
                    && this.spawnedBossId == null
                    && this.displayItem.m_41619_()
                    && !this.isRequiredItem(held)) {
                player.m_5661_(Component.m_237115_(this.isRealityAltar()
                        ? "message.chaotic_spells.reality_altar.missing_offering"
                        : "message.chaotic_spells.roaring_pedestal.missing_offering"), true);
                return true;
            }
            return false;
        }

        // Only one item is taken; creative players keep their stack.
        this.displayItem = held.m_255036_(1);
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        this.ritualTicks = 1;
        this.setChangedAndSync();

        if (this.f_58857_ instanceof ServerLevel server) {
            Vec3 center = Vec3.m_82512_(this.f_58858_).m_82520_(0.0D, 0.55D, 0.0D);
            if (this.isRealityAltar()) {
                // The reality ritual itself is driven by serverTick; starting it only shakes the
                // screen and plays a sound here.
                ScreenShake_Entity.ScreenShake(server, center, 38.0F, 0.035F, 200, 24);
                server.m_5594_(null, this.f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.4F, 0.72F);
            } else {
                this.beginRoaringRitual(server);
            }
        }
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BossPedestalBlockEntity pedestal) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // Runs before the ritualTicks check so a bound boss keeps being watched after the ritual
        // has ended.
        pedestal.validateBoundBoss(server);
        if (pedestal.ritualTicks <= 0) {
            return;
        }

        if (pedestal.isRealityAltar()) {
            pedestal.tickRealityRitual(server);
        } else {
            pedestal.tickRoaringRitual(server);
        }
    }

    private void validateBoundBoss(ServerLevel server) {
        if (this.spawnedBossId == null) {
            this.missingBossTicks = 0;
            return;
        }
        Entity boss = server.m_8791_(this.spawnedBossId);
        if (boss == null) {
            // The boss may not be found while it is not loaded, so the binding is only dropped
            // after 100 straight misses.
            if (++this.missingBossTicks >= 100) {
                this.spawnedBossId = null;
                this.missingBossTicks = 0;
                this.setChangedAndSync();
            }
            return;
        }
        this.missingBossTicks = 0;
        // A Roaring Knight that has started its death animation counts as defeated before it is
        // actually removed.
        if (!boss.m_6084_()||
                boss instanceof RoaringKnightEntity knight && knight.m_20088_().m_135370_(RoaringKnightEntity.RK_DEATH_ANIM_STARTED)) {
            bossDefeated(boss.m_20148_());
        }
    }

    /**
     * Tick 160 also plays the cast sound and a stronger shake; during the pillar the step passed
     * on is tick-160, running 1 to 40, with extra particles on even ticks.
     */
    private void tickRealityRitual(ServerLevel server) {
        int tick = this.ritualTicks++;
        Vec3 center = Vec3.m_82539_(this.f_58858_).m_82520_(0.0D, 0.35D, 0.0D);
        if (tick <= REALITY_GATHER_TICKS) {
            spawnGatheringSnow(server, center, tick);
        } else if (tick <= REALITY_GATHER_TICKS + REALITY_PILLAR_TICKS) {
            SnowgraveRuntime.spawnPillarAt(server, center, tick - REALITY_GATHER_TICKS);
            if ((tick & 1) == 0) {
                server.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_ + 4.0D, center.f_82481_,
                        12, 2.8D, 4.2D, 2.8D, 0.08D);
            }
        }

        if (tick == REALITY_GATHER_TICKS) {
            server.m_5594_(null, this.f_58858_, SpellRegistry.SNOWGRAVE_CAST.get(), SoundSource.BLOCKS, 3.0F, 0.92F);
            ScreenShake_Entity.ScreenShake(server, center, 48.0F, 0.07F, 40, 10);
        }
        if (tick == REALITY_SPAWN_TICK) {
            spawnKaizo(server);
        }
        // Finishing clears the offering without dropping it, so it is consumed; if spawnKaizo
        // already returned it, ritualTicks is 0 and the next serverTick stops before reaching
        // here.
        if (tick >= REALITY_GATHER_TICKS + REALITY_PILLAR_TICKS) {
            this.finishRitual();
        }
    }

    private void spawnGatheringSnow(ServerLevel server, Vec3 center, int tick) {
        // Denser and tighter as the gather goes on: tick 0 gives 2 particles on a 5.5 radius, tick
        // 80 gives 4 at 3.25, tick 160 gives 7 at 1.0.
        int particles = 2 + tick / 32;
        double radius = Mth.m_14139_(tick / (double) REALITY_GATHER_TICKS, 5.5D, 1.0D);
        for (int i = 0; i < particles; i++) {
            double angle = server.f_46441_.m_188500_() * 6.2831854820251465D;
            double height = 0.4D + server.f_46441_.m_188500_() * 3.6D;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            // Unit vector from the particle toward a point 1.6 above center; with a count of 0,
            // sendParticles uses the offset triple as a direction scaled by the last argument, so
            // the snow streams inward.
            Vec3 inward = center.m_82520_(0.0D, 1.6D, 0.0D).m_82492_(x, center.f_82480_ + height, z).m_82541_();
            server.m_8767_(ExampleMod.SNOWGRAVE_BLIZZARD.get(), x, center.f_82480_ + height, z,
                    0, inward.f_82479_, inward.f_82480_, inward.f_82481_, 0.16D);
            if ((tick + i) % 3 == 0) {
                server.m_8767_(ParticleTypes.f_175821_, x, center.f_82480_ + height, z,
                        0, inward.f_82479_, inward.f_82480_, inward.f_82481_, 0.11D);
            }
        }
    }

    private void spawnKaizo(ServerLevel server) {
        KaizoKnightEntity knight = RoaringEntityRegistry.KAIZO_KNIGHT.get().m_20615_(server);
        // With no entity created the ritual still ends at tick 200 and the offering is consumed
        // without a boss.
        if (knight == null) {
            return;
        }
        BlockPos spawn = this.f_58858_.m_7494_();
        knight.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D,
                server.f_46441_.m_188501_() * 360.0F, 0.0F);
        knight.m_6518_(server, server.m_6436_(spawn), MobSpawnType.EVENT, null, null);
        // If the level refuses the knight the offering is dropped back and ritualTicks reset, so
        // the pillar stops early.
        if (server.m_7967_(knight)) {
            this.bindBoss(knight);
        } else {
            this.returnStoredItem(server);
        }
    }

    /**
     * Marks the pedestal knight encounter active and spawns two helper entities: a persistent,
     * AI-less, gravity-free, invulnerable fountain prop at the pedestal center, and the knight
     * intro one block up, tagged with this pedestal's position and dimension. Their UUIDs are kept
     * only if spawning succeeded, for discardVisual and discardIntro.
     */
    private void beginRoaringRitual(ServerLevel server) {
        DarkWorldEvents.setPedestalKnightEncounterActive(server, true);
        Vec3 center = Vec3.m_82539_(this.f_58858_).m_82520_(0.0D, 0.4D, 0.0D);
        ScreenShake_Entity.ScreenShake(server, center, 52.0F, 0.055F, 240, 30);

        FountainEntity fountain = RoaringModEntities.FOUNTAIN.get().m_20615_(server);
        if (fountain != null) {
            fountain.m_7678_(center.f_82479_, center.f_82480_, center.f_82481_, 0.0F, 0.0F);
            fountain.m_21557_(true);
            fountain.m_20242_(true);
            fountain.m_20331_(true);
            fountain.m_21530_();
            fountain.getPersistentData().m_128379_(FOUNTAIN_VISUAL_TAG, true);
            fountain.m_20088_().m_135381_(FountainEntity.STAGE, 5);
            fountain.setTextureKey("fountain_5_");
            fountain.setGlowKey("fountain_5_glow");
            if (server.m_7967_(fountain)) {
                this.fountainVisualId = fountain.m_20148_();
            }
        }

        RoaringKnightIntroEntity intro = RoaringModEntities.ROARING_KNIGHT_INTRO.get().m_20615_(server);
        if (intro != null) {
            BlockPos spawn = this.f_58858_.m_7494_();
            intro.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D,
                    closestPlayerYaw(server, spawn), 0.0F);
            intro.m_21530_();
            intro.getPersistentData().m_128356_(PEDESTAL_POS_TAG, this.f_58858_.m_121878_());
            intro.getPersistentData().m_128359_(PEDESTAL_DIMENSION_TAG, server.m_46472_().m_135782_().toString());
            if (server.m_7967_(intro)) {
                this.introEntityId = intro.m_20148_();
            }
        }

        server.m_5594_(null, this.f_58858_, SoundEvents.f_11739_, SoundSource.BLOCKS, 1.25F, 0.55F);
        this.setChangedAndSync();
    }

    private float closestPlayerYaw(ServerLevel server, BlockPos spawn) {
        // Nearest player within 64 blocks of the spawn point; none means yaw 0.
        Player player = server.m_45924_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 64.0D, false);
        if (player == null) {
            return 0.0F;
        }
        double dx = player.m_20185_() - (spawn.m_123341_() + 0.5D);
        double dz = player.m_20189_() - (spawn.m_123343_() + 0.5D);
        // Converts atan2 from radians to degrees and shifts by 90 to Minecraft yaw, facing the
        // player: a player due south (dz 1, dx 0) gives 90 - 90 = 0, a player due east gives 0 -
        // 90 = -90.
        return (float) (Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
    }

    /**
     * Never spawns the boss itself; from tick 206 on it binds the first living Roaring Knight,
     * skipping Kaizo knights, within 5 blocks horizontally and 8 vertically. That search or an
     * outside bindBoss call ends the ritual with the offering consumed; with no boss by tick 360
     * the encounter flag is cleared and the offering dropped back.
     */
    private void tickRoaringRitual(ServerLevel server) {
        int tick = this.ritualTicks++;
        Vec3 center = Vec3.m_82539_(this.f_58858_).m_82520_(0.0D, 0.16D, 0.0D);
        spawnGroundFountainPower(server, center, tick);

        if (this.spawnedBossId == null && tick > 205) {
            AABB area = new AABB(this.f_58858_).m_82377_(5.0D, 8.0D, 5.0D);
            RoaringKnightEntity boss = server.m_6443_(RoaringKnightEntity.class, area,
                    entity -> !(entity instanceof KaizoKnightEntity) && entity.m_6084_())
                    .stream()
                    .findFirst()
                    .orElse(null);
            if (boss != null) {
                this.bindBoss(boss);
            }
        }

        if (this.spawnedBossId != null) {
            this.discardVisual(server);
            this.finishRitual();
        } else if (tick >= ROARING_TIMEOUT_TICKS) {
            this.discardVisual(server);
            DarkWorldEvents.setPedestalKnightEncounterActive(server, false);
            this.returnStoredItem(server);
        }
    }

    private void spawnGroundFountainPower(ServerLevel server, Vec3 center, int tick) {
        // Grows with time: tick 0 gives 5 streams reaching at most 1.9 blocks out, while from tick
        // 224 on there are 13 streams and from tick 240 they reach up to 7.9 blocks.
        int streams = 5 + Math.min(8, tick / 28);
        for (int i = 0; i < streams; i++) {
            double angle = server.f_46441_.m_188500_() * 6.2831854820251465D;
            double distance = 0.4D + server.f_46441_.m_188500_() * Math.min(7.5D, 1.5D + tick * 0.025D);
            double x = center.f_82479_ + Math.cos(angle) * distance;
            double z = center.f_82481_ + Math.sin(angle) * distance;
            double speed = 0.18D + server.f_46441_.m_188500_() * 0.26D;
            // Count 0 again makes the offset a velocity, here pointing radially outward along the
            // ground.
            server.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(), x, center.f_82480_, z,
                    0, Math.cos(angle) * speed, 0.015D, Math.sin(angle) * speed, 0.55D);
            if ((tick + i) % 5 == 0) {
                server.m_8767_(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), x, center.f_82480_ + 0.02D, z,
                        0, Math.cos(angle) * speed, 0.0D, Math.sin(angle) * speed, 0.45D);
            }
        }
    }

    /**
     * True while a roaring ritual runs and no knight has been bound yet.
     */
    public boolean isAwaitingRoaringBoss() {
        return !this.isRealityAltar() && this.ritualTicks > 0 && this.spawnedBossId == null;
    }

    /**
     * Also writes this pedestal's position and dimension into the boss's persistent data so the
     * boss can be traced back here.
     */
    public void bindBoss(Entity boss) {
        this.spawnedBossId = boss.m_20148_();
        this.missingBossTicks = 0;
        CompoundTag data = boss.getPersistentData();
        data.m_128356_(PEDESTAL_POS_TAG, this.f_58858_.m_121878_());
        if (this.f_58857_ != null) {
            data.m_128359_(PEDESTAL_DIMENSION_TAG, this.f_58857_.m_46472_().m_135782_().toString());
        }
        this.setChangedAndSync();
    }

    /**
     * Other UUIDs are ignored, so repeated or stray calls change nothing.
     */
    public void bossDefeated(UUID bossId) {
        if (this.spawnedBossId != null && this.spawnedBossId.equals(bossId)) {
            this.spawnedBossId = null;
            this.missingBossTicks = 0;
            this.setChangedAndSync();
        }
    }

    /**
     * The offering is dropped only while no boss is bound; a reality altar removed between ticks
     * 180 and 200 holds both, so the offering is lost. The encounter flag is cleared only for a
     * roaring pedestal with no bound boss.
     */
    public void onPedestalRemoved() {
        if (this.f_58857_ instanceof ServerLevel server) {
            if (!this.displayItem.m_41619_() && this.spawnedBossId == null) {
                Containers.m_18992_(server, this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 1.0D,
                        this.f_58858_.m_123343_() + 0.5D, this.displayItem.m_41777_());
            }
            this.discardVisual(server);
            this.discardIntro(server);
            if (!this.isRealityAltar() && this.spawnedBossId == null) {
                DarkWorldEvents.setPedestalKnightEncounterActive(server, false);
            }
        }
        this.displayItem = ItemStack.f_41583_;
    }

    /**
     * The reality altar needs the frozen shadow item; the roaring pedestal looks up
     * roaring:shade_apple by id on every call.
     */
    private boolean isRequiredItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (this.isRealityAltar()) {
            return ShadowMagicRegistry.FROZEN_SHADOW != null
                    && stack.m_150930_(ShadowMagicRegistry.FROZEN_SHADOW.get());
        }
        Item shadeApple = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "shade_apple"));
        return shadeApple != null && stack.m_150930_(shadeApple);
    }

    private void finishRitual() {
        this.ritualTicks = 0;
        this.displayItem = ItemStack.f_41583_;
        this.setChangedAndSync();
    }

    /**
     * Drops a copy just above the pedestal and resets the ritual and the intro reference, leaving
     * the pedestal ready for a new offering.
     */
    private void returnStoredItem(ServerLevel server) {
        if (!this.displayItem.m_41619_()) {
            Containers.m_18992_(server, this.f_58858_.m_123341_() + 0.5D, this.f_58858_.m_123342_() + 1.1D,
                    this.f_58858_.m_123343_() + 0.5D, this.displayItem.m_41777_());
        }
        this.ritualTicks = 0;
        this.displayItem = ItemStack.f_41583_;
        this.introEntityId = null;
        this.setChangedAndSync();
    }

    /**
     * A missing entity is tolerated; the stored id is cleared either way.
     */
    private void discardVisual(ServerLevel server) {
        if (this.fountainVisualId == null) {
            return;
        }
        Entity fountain = server.m_8791_(this.fountainVisualId);
        if (fountain != null) {
            fountain.m_146870_();
        }
        this.fountainVisualId = null;
    }

    private void discardIntro(ServerLevel server) {
        if (this.introEntityId == null) {
            return;
        }
        Entity intro = server.m_8791_(this.introEntityId);
        if (intro != null) {
            intro.m_146870_();
        }
        this.introEntityId = null;
    }

    /**
     * Flag 3 notifies neighbours and sends the block update to clients, which delivers the update
     * packet below.
     */
    private void setChangedAndSync() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * The empty offering and null UUIDs are simply omitted and restored as defaults on load.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!this.displayItem.m_41619_()) {
            tag.m_128365_("DisplayItem", this.displayItem.m_41739_(new CompoundTag()));
        }
        tag.m_128405_("RitualTicks", this.ritualTicks);
        if (this.spawnedBossId != null) {
            tag.m_128362_("SpawnedBoss", this.spawnedBossId);
        }
        if (this.fountainVisualId != null) {
            tag.m_128362_("FountainVisual", this.fountainVisualId);
        }
        if (this.introEntityId != null) {
            tag.m_128362_("IntroEntity", this.introEntityId);
        }
    }

    /**
     * Every field is reassigned, absent keys giving empty, 0 or null, so a load fully replaces
     * prior state; clients reuse this through onDataPacket.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.displayItem = tag.m_128441_("DisplayItem")
                ? ItemStack.m_41712_(tag.m_128469_("DisplayItem")) : ItemStack.f_41583_;
        this.ritualTicks = tag.m_128451_("RitualTicks");
        this.spawnedBossId = tag.m_128403_("SpawnedBoss") ? tag.m_128342_("SpawnedBoss") : null;
        this.fountainVisualId = tag.m_128403_("FountainVisual") ? tag.m_128342_("FountainVisual") : null;
        this.introEntityId = tag.m_128403_("IntroEntity") ? tag.m_128342_("IntroEntity") : null;
    }

    /**
     * Sends the full saved data to clients when the chunk is sent.
     */
    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Applies the server's data with the same load logic so the client sees the current offering.
     */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            this.m_142466_(tag);
        }
    }

    /**
     * Vanilla update-packet hook, delegating to getUpdatePacket.
     */
    @Nullable
    @Override
    public Packet m_58483_() {
        return this.getUpdatePacket();
    }
}
