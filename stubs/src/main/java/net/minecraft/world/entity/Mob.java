// Stand-in for Minecraft's Mob (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Imitates the game's mob: two goal selectors ticked in turn, navigation, move and look controls,
 * and a target set through Forge's target-change event.
 */
public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected LookControl lookControl;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    private final Sensing sensing;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired, noAi, canPickUpLoot, aggressive;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22277_).add(Attributes.f_22281_)
                .add(Attributes.f_22279_).add(Attributes.f_22284_).add(Attributes.f_22278_);
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public MoveControl m_21566_() {
        return f_21342_;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    /** Forge's hook: the target-change event may cancel the change or pick another target. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event) || this.target == event.getNewTarget()) return;
        this.target = event.getNewTarget();
        standin.HostLog.log("target", describe() + (this.target == null ? " has no target" : " targets " + this.target));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Only the attack-damage attribute counts here, with 2 when it is absent. The game also
        // adds enchantment damage, knockback and fire aspect.
        float damage = m_21204_().m_22171_(Attributes.f_22281_) ? (float) m_21133_(Attributes.f_22281_) : 2.0F;
        m_21335_(target);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    public void m_6043_() {
    }

    @Override
    protected boolean isEffectiveAi() {
        return super.isEffectiveAi() && !noAi;
    }

    /**
     * The game's mob AI step: the target goals, then the goals (chosen every other tick, the mob's first
     * included; in between only those that ask to tick every tick run), the navigation, the mob's own
     * step and the move control.
     */
    @Override
    protected void serverAiStep() {
        if (f_19797_ % 2 == 1) {
            f_21346_.tick();
            f_21345_.tick();
        } else {
            f_21346_.tickRunningGoals(false);
            f_21345_.tickRunningGoals(false);
        }
        f_21344_.tick();
        m_8024_();
        f_21342_.tick();
    }

    protected void m_8024_() {
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    public void m_8032_() {
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** The mob's saved data, as far as the host reads it: whether it has no AI. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_21557_(tag.m_128471_("NoAI"));
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean m_5912_() {
        return aggressive;
    }

    /** The experience a kill of this mob drops: its reward. */
    @Override
    public int m_213860_() {
        return f_21364_;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /**
     * Returns the data unchanged here. The game also picks left-handedness at random and adds a
     * random follow-range modifier.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }
}
