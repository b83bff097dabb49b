// Stand-in for Minecraft's LivingEntity (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Imitates the game's living entity: the tick, damage, death loot, effects, item use and equipment
 * checks post the Forge events the host listens for. Its hurt path lowers damage by armour only,
 * where the game also lowers it by the Resistance effect and protection enchantments and lets a
 * raised shield block.
 */
public class LivingEntity extends Entity {
    private static final UUID SPEED_MODIFIER_POWDER_SNOW_UUID = UUID.fromString("5c0b9a2e-3f41-4d7e-9a65-2d8e41f07c13");
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker(this);
    private float health;
    private float absorption;
    protected boolean f_20890_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private InteractionHand usedHand;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private float lastHurt;

    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20916_, f_20917_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.get(type));
        this.health = m_21233_();
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        tickHeldAndWorn();
        if (f_20916_ > 0) f_20916_--;
        f_20884_ = f_20883_;
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tickDown()) it.remove();
        }
        m_8107_();
    }

    /** The game's living AI step: the server AI step and travel, then freezing. */
    public void m_8107_() {
        Vec3 motion = m_20184_();
        m_20334_(Math.abs(motion.f_82479_) < 0.003D ? 0.0D : motion.f_82479_, Math.abs(motion.f_82480_) < 0.003D ? 0.0D : motion.f_82480_,
                Math.abs(motion.f_82481_) < 0.003D ? 0.0D : motion.f_82481_);
        if (isEffectiveAi()) {
            serverAiStep();
            // Travel: the entity moves by its motion (a move down stops on the ground), then gravity pulls
            // (0.08, none for a no-gravity entity) and drag slows it (the ground's friction when on the ground).
            double drag = m_20096_() ? 0.546D : 0.91D;
            m_6478_(MoverType.SELF, m_20184_());
            motion = m_20184_();
            m_20334_(motion.f_82479_ * drag, (motion.f_82480_ - (m_20068_() ? 0.0D : 0.08D)) * 0.98D, motion.f_82481_ * drag);
        }
        if (m_9236_().f_46443_ || m_21224_()) return;
        boolean canFreeze = !m_5833_();
        m_146917_(inPowderSnow() && canFreeze ? Math.min(m_146891_(), m_146888_() + 1) : Math.max(0, m_146888_() - 2));
        if (m_20096_() || inPowderSnow()) {
            removeFrost();
            tryAddFrost();
        }
        if (f_19797_ % 40 == 0 && m_146888_() >= m_146891_() && canFreeze) m_6469_(m_269291_().freeze(), 1.0F);
    }

    /** The game's powder-snow slowdown on the movement speed: taken off, then put back for the frozen fraction while any ticks are frozen. */
    protected void removeFrost() {
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null && speed.m_22111_(SPEED_MODIFIER_POWDER_SNOW_UUID) != null) speed.m_22120_(SPEED_MODIFIER_POWDER_SNOW_UUID);
    }

    protected void tryAddFrost() {
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed == null || m_146888_() <= 0) return;
        float frozen = Math.min(m_146888_(), m_146891_()) / (float) m_146891_();
        speed.m_22125_(new AttributeModifier(SPEED_MODIFIER_POWDER_SNOW_UUID, "Powder snow slow", -0.05F * frozen, AttributeModifier.Operation.ADDITION));
    }

    /** jumpFromGround: a jump's upward motion (0.42), the sideways motion kept. */
    public void m_6135_() {
        m_20334_(m_20184_().f_82479_, 0.42D, m_20184_().f_82481_);
        f_19812_ = true;
    }

    /** Whether this entity runs its own AI and movement here: on the server. */
    protected boolean isEffectiveAi() {
        return !m_9236_().f_46443_;
    }

    protected void serverAiStep() {
    }

    public AttributeMap m_21204_() {
        return attributes;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.instance(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.value(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return attributes.m_22171_(Attributes.f_22276_) ? (float) attributes.value(Attributes.f_22276_) : 20.0F;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public void m_5634_(float amount) {
        if (health > 0.0F && amount > 0.0F && health < m_21233_()) {
            m_21153_(health + amount);
            standin.HostLog.log("heal", describe() + " heals " + amount + ", health " + health);
        }
    }

    public float m_6103_() {
        return absorption;
    }

    public void m_7911_(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Forge's attack event comes first, before the game's own checks and the hurt cooldown.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_213877_() || m_21224_()) return false;
        // Within the hurt cooldown only a bigger hit gets through, and it deals only the excess.
        boolean cooling = f_19802_ > 10;
        if (cooling && amount <= lastHurt) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, cooling ? amount - lastHurt : amount);
        lastHurt = amount;
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = damageAfterArmor(source, hurt.getAmount());
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            living.m_21335_(this);
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, amount - absorbed);
        float damage = MinecraftForge.EVENT_BUS.post(damageEvent) ? 0.0F : damageEvent.getAmount();
        combatTracker.m_289194_(source, damage);
        m_21153_(health - damage);
        if (!cooling) {
            f_19802_ = 20;
            f_20916_ = f_20917_ = 10;
            // The game's knockback away from whoever caused the hit (explosions push by themselves).
            if (attacker != null && !source.m_276093_(DamageTypes.EXPLOSION)) {
                double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                m_147240_(0.4D, dx, dz);
            }
        }
        standin.HostLog.log("damage", describe() + " took " + damage + " from " + source.m_19385_() + ", health " + health);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** The damage types of the game's minecraft:bypasses_armor tag. */
    private static final Set<String> BYPASSES_ARMOR = Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic",
            "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world",
            "generic_kill", "sonic_boom", "outside_border");

    /**
     * The game's armour rule: unless the damage type bypasses armour, the worn armour wears, then the armour value
     * (toughness lessening the share a big hit strips) takes at most 80% of the damage.
     */
    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.m_269150_().m_203543_().map(key -> key.m_135782_().m_135827_().equals("minecraft")
                && BYPASSES_ARMOR.contains(key.m_135782_().m_135815_())).orElse(false)) return amount;
        hurtArmor(source, amount);
        float armor = (float) Math.floor(m_21133_(Attributes.f_22284_));
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float counted = Math.max(armor * 0.2F, Math.min(armor - amount / (2.0F + toughness / 4.0F), 20.0F));
        return amount * (1.0F - counted / 25.0F);
    }

    /** The worn armour's wear from a hit; only a player's armour wears. */
    protected void hurtArmor(DamageSource source, float amount) {
    }

    /** causeFallDamage: Forge's fall event may cancel it or change the distance's multiplier; past 3 blocks the fall hurts. */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // The Jump Boost effect does not shorten the fall here as it does in the game, and no fall
        // sound plays.
        LivingFallEvent event = new LivingFallEvent(this, fallDistance, damageMultiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (f_20890_ || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        standin.HostLog.log("death", describe() + " died (" + source.m_19385_() + ")");
        if (source.m_7639_() != null && m_9236_() instanceof ServerLevel server) source.m_7639_().m_214076_(server, this);
        dropAllDeathLoot(source);
        setRemoved(RemovalReason.KILLED);
    }

    /**
     * The game's death loot: the drops are gathered and pass Forge's drops event; a kill a player made drops
     * the experience reward, which passes Forge's experience event.
     */
    private void dropAllDeathLoot(DamageSource source) {
        Player killer = source.m_7639_() instanceof Player player ? player : null;
        capturedDrops = new ArrayList<>();
        m_7472_(source, 0, killer != null);
        m_5907_();
        if (killer != null && m_9236_() instanceof ServerLevel server) {
            LivingExperienceDropEvent experience = new LivingExperienceDropEvent(this, killer, m_213860_());
            if (!MinecraftForge.EVENT_BUS.post(experience)) ExperienceOrb.m_147082_(server, m_20182_(), experience.getDroppedExperience());
        }
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, killer != null))) drops.forEach(this::addDrop);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void m_5907_() {
    }

    protected void m_6677_(DamageSource source) {
    }

    /**
     * No hurt sound here (null), where the game gives its generic hurt sound.
     */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /**
     * No death sound here (null), where the game gives its generic death sound.
     */
    protected SoundEvent m_5592_() {
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    /**
     * The pitch is fixed at 1 here, where the game picks it at random, higher for babies.
     */
    public float m_6100_() {
        return 1.0F;
    }

    public int m_213860_() {
        return 0;
    }

    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    public CombatTracker m_21231_() {
        return combatTracker;
    }

    /**
     * No check whether the effect can apply and no Forge effect events here, unlike the game.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        return applyEffect(instance);
    }

    public void m_147207_(MobEffectInstance instance, Entity source) {
        applyEffect(instance);
    }

    private boolean applyEffect(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old != null && !old.update(instance)) return false;
        if (old == null) effects.put(instance.m_19544_(), instance);
        standin.HostLog.log("effect", describe() + " gets " + instance);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) standin.HostLog.log("effect", describe() + " loses " + removed);
        return removed != null;
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        List.copyOf(effects.keySet()).forEach(this::m_21195_);
        return any;
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    public Iterable<ItemStack> m_6167_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            armor.add(m_6844_(slot));
        }
        return armor;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public void m_6598_(Player player) {
        m_6703_(player);
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public void m_21335_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
            this.lastHurtMobTimestamp = f_19797_;
        }
    }

    /**
     * No Forge knockback event is posted here, unlike the game, where that event may cancel the
     * push or change its strength and direction.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-5D) return;
        Vec3 push = new Vec3(x / len * strength, 0.0D, z / len * strength);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - push.f_82481_);
        f_19812_ = true;
    }

    /**
     * Always true here. The game refuses a player target on peaceful difficulty and otherwise asks
     * the target whether it can be seen as an enemy.
     */
    public boolean m_6779_(LivingEntity target) {
        return true;
    }

    public boolean m_7327_(Entity target) {
        return false;
    }

    /**
     * Only checks that both are in one level. The game also casts a ray and fails when blocks
     * stand between the eyes or the other is more than 128 blocks off.
     */
    public boolean m_142582_(Entity other) {
        return other != null && other.m_9236_() == m_9236_();
    }

    /**
     * updateSelf is ignored, the swing progress is not reset and nothing is sent to other players,
     * unlike the game.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        this.f_20911_ = true;
        this.f_20912_ = hand;
    }

    /** startUsingItem: the held stack is used for its use duration (Forge: none when that is 0). */
    public void m_6672_(InteractionHand hand) {
        // No Forge item-use start event here; in the game that event may cancel the use or change
        // its duration.
        ItemStack stack = m_21120_(hand);
        int duration = stack.m_41720_().m_8105_(stack);
        if (stack.m_41619_() || m_6117_() || duration <= 0) return;
        this.useItem = stack;
        this.useItemRemaining = duration;
        this.usedHand = hand;
    }

    /** This entity's held and worn items, each tick: the using item counts down, then the equipment check runs. */
    public void tickHeldAndWorn() {
        tickUsingItem();
        detectEquipmentChanges();
    }

    /**
     * The using item's count down: it stops when the hand no longer holds that item, and finishes
     * at 0 (finishUsingItem; the hand takes the result). A client copy only stops at its 0: the
     * server's finish reaches it with the equipment sync.
     */
    private void tickUsingItem() {
        if (!m_6117_()) return;
        InteractionHand hand = usedHand;
        if (!m_21120_(hand).m_150930_(useItem.m_41720_())) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            ItemStack used = m_21120_(hand);
            ItemStack result = m_9236_().f_46443_ ? used : used.m_41720_().m_5922_(used, m_9236_(), this);
            stopUsingItem();
            if (result != used) m_8061_(hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND, result);
        }
    }

    private void stopUsingItem() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
        this.usedHand = null;
    }

    /**
     * The game's equipment check, each tick: a slot whose stack changed fires the change event, the
     * old stack's attribute modifiers for that slot come off and the new one's go on.
     */
    private void detectEquipmentChanges() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (last.m_41619_() ? now.m_41619_() : !now.m_41619_() && last.m_41720_() == now.m_41720_()
                    && last.m_41613_() == now.m_41613_() && Objects.equals(last.m_41783_(), now.m_41783_())) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
            if (!last.m_41619_()) last.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null) instance.m_22120_(modifier.m_22209_());
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) instance.m_22118_(modifier);
            });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    public boolean m_6117_() {
        return usedHand != null;
    }

    public InteractionHand m_7655_() {
        return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
    }

    /**
     * Always the right arm here, where the game's class leaves the main arm to each subclass.
     */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Never sleeping here, where the game asks whether a sleeping position is set.
     */
    public boolean m_5803_() {
        return false;
    }

    /**
     * Never gliding here, where the game reads a synced flag.
     */
    public boolean m_21255_() {
        return false;
    }

    public int m_21256_() {
        return 0;
    }

    protected void m_7324_(Entity entity) {
    }
}
