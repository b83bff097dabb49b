// Stand-in for Minecraft's Player (not the real class): only the members this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public int f_36078_, f_36079_, f_36101_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        setUUID(profile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(profile.getName());
    }

    /** drop: the stack falls as an item entity where the player stands (the game throws it from the eyes). */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        return m_19983_(stack);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** As the game's rule: an invulnerable (creative) player takes only what bypasses invulnerability. */
    @Override
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !java.util.stream.Stream.of("generic_kill", "out_of_world").anyMatch(id -> source.m_276093_(
                net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, new net.minecraft.resources.ResourceLocation(id))));
    }

    /** As the game's inventory wears armour: each worn armour piece loses a quarter of the hit, at least 1. */
    @Override
    protected void hurtArmor(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (amount <= 0.0F) return;
        int wear = (int) Math.max(1.0F, amount / 4.0F);
        for (ItemStack piece : m_6167_()) {
            if (piece.m_41720_() instanceof net.minecraft.world.item.ArmorItem) piece.hurtAndBreak(wear, this);
        }
    }

    /** A player that may fly (creative) takes no fall. */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, net.minecraft.world.damagesource.DamageSource source) {
        return !abilities.f_35936_ && super.m_142535_(fallDistance, damageMultiplier, source);
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    @Override
    public boolean m_5833_() {
        return false;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selectedStack();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    /** The game's player tick: the pause between two experience orbs counts down, then the living tick. */
    @Override
    public void m_8119_() {
        if (f_36101_ > 0) f_36101_--;
        super.m_8119_();
        updatePlayerPose();
    }

    /** The game's player AI step: after moving, a living player touches each entity within its box grown by 1 and 0.5 up and down. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_21223_() <= 0.0F) return;
        for (net.minecraft.world.entity.Entity entity : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> true)) {
            if (!entity.m_213877_()) entity.m_6123_(this);
        }
    }

    /** The game's pose rule, as far as the host keeps poses: crouching while the shift key is down and not flying. */
    public void updatePlayerPose() {
        m_20124_(m_6144_() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING);
    }

    public float m_36281_(BlockState state) {
        return 1.0F;
    }

    public void m_6749_(int levels) {
        this.f_36078_ = Math.max(0, f_36078_ + levels);
    }

    /** giveExperiencePoints: as the game's, the points add to the total and to the progress of the level, which levels up each time it fills. */
    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, f_36079_ + points);
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    /** getXpNeededForNextLevel: the game's rule by level. */
    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_36246_(Stat<?> stat) {
    }

    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    public void m_5661_(Component message, boolean actionBar) {
        standin.HostLog.log(actionBar ? "actionbar" : "chat", profile.getName() + ": " + message.getString());
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        standin.HostLog.log("sound", profile.getName() + " hears " + sound);
    }

    @Override
    public void m_213846_(Component message) {
        standin.HostLog.log("chat", profile.getName() + ": " + message.getString());
    }

    @Override
    protected String describe() {
        return "Player " + profile.getName();
    }
}
