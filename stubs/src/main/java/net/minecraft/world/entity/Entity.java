// Stand-in for Minecraft's Entity (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() {
            return destroy;
        }
    }

    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb;
    private RemovalReason removalReason;
    /** Forge's captured drops of a death in progress; null otherwise. */
    java.util.Collection<ItemEntity> capturedDrops;
    private boolean noGravity, invulnerable, invisible, onGround, customNameVisible, inPowderSnow;
    private Component customName;
    private int remainingFireTicks, ticksFrozen;

    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19802_;
    public float f_19859_, f_19860_;
    public double f_19854_, f_19855_, f_19856_;
    public boolean f_19864_, f_19812_, f_19794_, f_19811_;
    public float f_19789_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.dimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected void m_8097_() {
    }

    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        // Unlike the game's base tick, this one never lowers the remaining fire time or deals fire
        // damage, so a burning entity stays on fire until cleared.
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        // As the game's base tick: the powder-snow flag holds only until the next tick.
        inPowderSnow = false;
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // This stub saves the position under separate X, Y and Z keys and nothing of motion or
        // rotation, while the game writes a Pos list along with motion, rotation and more.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128362_("UUID", uuid);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        persistentData.m_128391_(tag.m_128469_("ForgeData"));
        m_7378_(tag);
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public void m_7350_(EntityDataAccessor<?> accessor) {
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Forge's multipart API: whether this entity has parts, which are not level entities of their own. */
    public boolean isMultipartEntity() {
        return false;
    }

    public net.minecraftforge.entity.PartEntity<?>[] getParts() {
        return null;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20227_(double scale) {
        return y + m_20206_() * scale;
    }

    public double m_20208_(double scale) {
        return x + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public double m_20187_() {
        return y + m_20206_() * f_19796_.m_188500_();
    }

    public double m_20262_(double scale) {
        return z + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public Vec3 m_20299_(float partialTick) {
        // The partial tick is ignored and the current eye position comes back, unlike the game,
        // which interpolates from the previous tick's position.
        return m_146892_();
    }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(f_19854_ + (x - f_19854_) * partialTick, f_19855_ + (y - f_19855_) * partialTick, f_19856_ + (z - f_19856_) * partialTick);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    public int m_146903_() {
        return (int) Math.floor(x);
    }

    public int m_146907_() {
        return (int) Math.floor(z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = dimensions.width / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + dimensions.height, z + w);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_20219_(Vec3 pos) {
        m_146884_(pos);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    public void m_5616_(float yaw) {
    }

    public void m_5618_(float yaw) {
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        // The anchor is ignored and the aim is always taken from the eyes, unlike the game, which
        // aims from the feet or the eyes as the anchor names.
        double dx = target.f_82479_ - x, dy = target.f_82480_ - m_20188_(), dz = target.f_82481_ - z;
        double h = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, h)));
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    public Vec3 m_20154_() {
        return viewVector(xRot, yRot);
    }

    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored here, while the game interpolates pitch and yaw from the
        // previous tick when the partial tick is not 1.
        return viewVector(xRot, yRot);
    }

    private static Vec3 viewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        double c = Math.cos(p);
        return new Vec3(Math.sin(w) * c, -Math.sin(p), Math.cos(w) * c);
    }

    public Vec3 m_20156_() {
        return viewVector(0.0F, yRot);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 m_272267_(float partialTick) {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public void m_5997_(double x, double y, double z) {
        m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
        f_19812_ = true;
    }

    /**
     * move: the position advances by the motion. As the game's block collisions do downward (no physics passes
     * through): a move down stops on the top of the first block in the way that has collision, which zeroes the
     * downward motion. On-ground is whether a move down was stopped; then the fall is checked.
     */
    public void m_6478_(MoverType type, Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        Double floor = motion.f_82480_ < 0.0D ? floorBelow(y + motion.f_82480_) : null;
        double dy = floor != null ? floor - y : motion.f_82480_;
        m_6034_(x + motion.f_82479_, y + dy, z + motion.f_82481_);
        onGround = floor != null;
        BlockPos on = BlockPos.m_274561_(x, y - 0.2D, z);
        m_7840_(dy, onGround, level.m_8055_(on), on);
        if (onGround) deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
    }

    /** The top of the highest block with collision under the bounding box, between the feet and that height; or none. */
    private Double floorBelow(double to) {
        float w = dimensions.width / 2.0F;
        for (int by = (int) Math.floor(y + 1.0E-7D) - 1; by >= (int) Math.floor(to); by--) {
            for (int bx = (int) Math.floor(x - w); bx <= (int) Math.floor(x + w - 1.0E-7D); bx++) {
                for (int bz = (int) Math.floor(z - w); bz <= (int) Math.floor(z + w - 1.0E-7D); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return by + 1.0D;
                }
            }
        }
        return null;
    }

    public AABB m_20191_() {
        return bb;
    }

    public AABB m_6921_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.width;
    }

    public float m_20206_() {
        return dimensions.height;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type == null ? dimensions : type.dimensions();
    }

    public void m_6210_() {
        // Always sizes for the standing pose, whatever pose was set, unlike the game, which takes
        // the dimensions of the current pose.
        this.dimensions = m_6972_(Pose.STANDING);
        m_6034_(x, y, z);
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20072_() {
        return false;
    }

    public boolean m_20159_() {
        return false;
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public RemovalReason m_146911_() {
        return removalReason;
    }

    /** As the game's: the first removal tells the entity's level, which takes it out of its entities (Forge's leave event fires). */
    public void setRemoved(RemovalReason reason) {
        boolean first = removalReason == null;
        if (first) standin.HostLog.log("remove", describe() + " removed (" + reason + ")" + (level != null && level.f_46443_ ? " (client)" : ""));
        this.removalReason = reason;
        if (first && level != null) level.entityRemoved(this);
    }

    /** unsetRemoved: a player taken out of one level for another is alive again there. */
    public void unsetRemoved() {
        this.removalReason = null;
    }

    public void m_146870_() {
        setRemoved(RemovalReason.DISCARDED);
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public void m_183634_() {
        f_19789_ = 0.0F;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public void m_213846_(Component message) {
    }

    public void reviveCaps() {
    }

    public void invalidateCaps() {
    }

    public boolean m_6069_() {
        return false;
    }

    public boolean m_214076_(ServerLevel level, LivingEntity killed) {
        return true;
    }

    public boolean m_5833_() {
        return false;
    }

    private Pose pose = Pose.STANDING;

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    private boolean shiftKeyDown;

    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        // Only the invulnerable flag counts here; the game also treats a removed entity as
        // invulnerable and lets damage through that bypasses invulnerability or comes from a
        // creative player.
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_142391_() {
        return true;
    }

    public boolean m_7313_(Entity attacker) {
        return false;
    }

    public boolean m_6783_(double distance) {
        return true;
    }

    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /** checkFallDamage: a fall adds up while moving down; on landing the block below takes the fall, and it resets. */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) state.m_60734_().m_142072_(level, state, pos, this, f_19789_);
            m_183634_();
        } else if (y < 0.0D) {
            f_19789_ -= (float) y;
        }
    }

    public boolean m_6060_() {
        // Counts a fire-immune entity as burning too, unlike the game, which never reports a
        // fire-immune entity as on fire.
        return remainingFireTicks > 0;
    }

    public void m_20254_(int seconds) {
        // The game first shortens the time for a living entity's fire protection enchantments,
        // which this stub skips.
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int m_146891_() {
        return 140;
    }

    public void m_146915_(boolean inPowderSnow) {
        this.inPowderSnow = inPowderSnow;
    }

    protected boolean inPowderSnow() {
        return inPowderSnow;
    }

    public Component m_5446_() {
        return customName != null ? customName : type == null ? Component.m_237113_(getClass().getSimpleName()) : type.m_20676_();
    }

    public Component m_6593_(Component name) {
        this.customName = name;
        return name;
    }

    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public HitResult m_19907_(double range, float partialTick, boolean fluids) {
        Vec3 from = m_20299_(partialTick);
        Vec3 to = from.m_82549_(m_20154_().m_82490_(range));
        // The fluids flag is ignored, so fluids never stop the ray here, unlike the game, which
        // clips on any fluid when the flag is true.
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    public void m_6452_(ServerPlayer player) {
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Only logs: nothing is played and volume and pitch are ignored, while the game plays the
        // sound at the entity's position unless it is silent.
        standin.HostLog.log("sound", describe() + " plays sound " + sound);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        // This stub also drops on a client level, where the game returns null.
        if (stack == null || stack.m_41619_() || level == null) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        // Forge's captured drops: while a death gathers them, they wait for its drops event.
        if (capturedDrops != null) capturedDrops.add(item);
        else addDrop(item);
        return item;
    }

    void addDrop(ItemEntity item) {
        standin.HostLog.log("drop", describe() + " drops " + item.m_32055_());
        level.m_7967_(item);
    }

    /** playerTouch: a player touches the entity; nothing happens unless a subclass answers. */
    public void m_6123_(Player player) {
    }

    /** A right-click on the entity: nothing happens unless a subclass answers. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_20310_(int permissionLevel) {
        return false;
    }

    protected String describe() {
        return getClass().getSimpleName() + "#" + id;
    }

    @Override
    public String toString() {
        return describe() + String.format("[%.1f, %.1f, %.1f]", x, y, z);
    }
}
