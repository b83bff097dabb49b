/*
 * Defines a hand-held cannon that, on the server, fires a fan of nine SpamtonNeoAttackEntity
 * projectiles from just in front of the player's eyes. m_7203_ starts the use animation on both
 * sides, but only the server calls fireBurst, plays two sounds and sets the 18 value on the item.
 * fireBurst builds a right/up basis around the look vector and spreads the shots across it. Damage
 * depends on NeoBodyItem.isEquipped, tying the cannon to the body armor.
 */
package com.example.chaotic_world_content.spamton;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class NeoCannonItem extends Item {
    public NeoCannonItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Called before the side check so client and server both enter the use state.
        player.m_6672_(hand);
        // Client calls skip projectile creation and sounds, and the holder is returned either way.
        if (level instanceof ServerLevel serverLevel) {
            fireBurst(serverLevel, player);
            level.m_5594_(null, player.m_20183_(), SpamtonNeoRegistry.CANNON.get(), SoundSource.PLAYERS, 1.8F, 0.92F);
            level.m_5594_(null, player.m_20183_(), SpamtonNeoRegistry.PIPIS.get(), SoundSource.PLAYERS, 1.25F, 1.12F);
            player.m_36335_().m_41524_(this, 18);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    private void fireBurst(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // Looking straight up or down: fall back to a fixed sideways axis
        if (right.m_82556_() < 1.0E-3) right = new Vec3(1.0, 0.0, 0.0);
        right = right.m_82541_();
        // right × look gives an up vector perpendicular to both, so the three vectors form a frame
        // that turns with the player.
        Vec3 up = right.m_82537_(look).m_82541_();
        // Starts 1.15 blocks ahead of the eye along the look direction and 0.18 below it.
        Vec3 origin = player.m_146892_().m_82549_(look.m_82490_(1.15)).m_82520_(0.0, -0.18, 0.0);
        // Wearing the Neo body raises each projectile's damage from 20 to 28.
        float damage = hasNeoBody(player) ? 28.0F : 20.0F;
        RandomSource random = level.f_46441_;
        for (int i = 0; i < 9; i++) {
            // The base offset runs from -0.22 at i = 0 to +0.22 at i = 8 in steps of 0.055, plus a
            // small random term scaled by 0.018.
            double horizontal = (i - 4) * 0.055 + random.m_188583_() * 0.018;
            // The vertical offset cycles -0.05, 0, +0.05 as i goes through 0, 1, 2 and repeats;
            // for example, i = 8 gives horizontal 0.22 and vertical +0.05.
            double vertical = ((i % 3) - 1) * 0.05 + random.m_188583_() * 0.015;
            Vec3 direction = look.m_82549_(right.m_82490_(horizontal)).m_82549_(up.m_82490_(vertical)).m_82541_();
            SpamtonNeoAttackEntity pipis = new SpamtonNeoAttackEntity(level)
                    .configure(4, player, null, 100, 0.78F, direction.m_82490_(0.82), damage);
            // The spawn point is offset by twice the angular spread, so the projectiles start
            // apart instead of stacked.
            pipis.m_146884_(origin.m_82549_(right.m_82490_(horizontal * 2.0)).m_82549_(up.m_82490_(vertical * 2.0)));
            level.m_7967_(pipis);
        }
    }

    private static boolean hasNeoBody(Player player) {
        return NeoBodyItem.isEquipped(player);
    }

    @Override public int m_8105_(ItemStack stack) { return 14; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
    /**
     * Returns the stack unchanged, so finishing the use consumes nothing.
     */
    @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    @Override
    public void m_7373_(ItemStack stack,@Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_cannon.use").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_cannon.damage").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_cannon.body_bonus").m_130940_(ChatFormatting.LIGHT_PURPLE));
        // A literal credit line in gray followed by a yellow name.
        tooltip.add(Component.m_237113_("Model made by: ").m_130940_(ChatFormatting.GRAY).m_7220_(Component.m_237113_("Pixel Crafter").m_130940_(ChatFormatting.YELLOW)));
    }

}
