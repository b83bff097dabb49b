/*
 * A sword whose growth lives in the stack's tag: a float damage value that starts at 1.0 and rises
 * by 0.5 per kill up to 999, plus the owner's UUID and name, written once. Kill count, bonus
 * hearts and bonus health are all computed from that damage value, so nothing else is stored.
 * HeroSwordEvents reads these helpers to build the attack modifier and the health bonus.
 */
package com.example.chaotic_world_content.darkworld.item;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class HeroSwordItem extends SwordItem {
    public static final String DAMAGE_TAG = "HeroDamage";
    public static final String OWNER_TAG = "HeroOwner";
    public static final String OWNER_NAME_TAG = "HeroOwnerName";
    public static final float STARTING_DAMAGE = 1.0F;
    public static final float MAX_DAMAGE = 999.0F;
    public static final int MAX_HEALTH = 99;

    public HeroSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * Reads DAMAGE_TAG and clamps it to STARTING_DAMAGE..MAX_DAMAGE, so an edited value of 0 or
     * 5000 reads as 1.0 or 999.0, and a missing tag reads as 1.0.
     */
    public static float getHeroDamage(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(DAMAGE_TAG)) {
            return Mth.m_14036_(tag.m_128457_(DAMAGE_TAG), STARTING_DAMAGE, MAX_DAMAGE);
        }
        return STARTING_DAMAGE;
    }

    // Each kill adds 0.5 damage, so the kill count is derived from the stored damage.
    public static int getKills(ItemStack stack) {
        // The 0.001 absorbs float error just below a whole number before m_14143_; for example,
        // damage 6.0 gives (5.0 × 2) + 0.001 = 10.001, which is 10 kills.
        return Math.max(0, Mth.m_14143_(((getHeroDamage(stack) - STARTING_DAMAGE) * 2.0F) + 0.001F));
    }

    public static int getBonusHearts(ItemStack stack) {
        // One heart per 10 kills, capped at 39; for example, 25 kills give 2.
        return Math.min(39, getKills(stack) / 10);
    }

    public static int getBonusHealth(ItemStack stack) {
        // Two health per 10 kills, capped at MAX_HEALTH - 20 = 79; at the 999 damage cap, 1996
        // kills would give 398, so 79 applies.
        return Math.min(MAX_HEALTH - 20, getKills(stack) / 10 * 2);
    }

    public static boolean isBound(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128403_(OWNER_TAG);
    }

    public static boolean isBoundTo(ItemStack stack, UUID playerId) {
        return isBound(stack) && playerId.equals(stack.m_41783_().m_128342_(OWNER_TAG));
    }

    public static void bindToPlayer(ItemStack stack, Player player) {
        CompoundTag tag = stack.m_41784_();
        // Both writes are guarded, so binding an owned stack again keeps its first owner and its
        // existing damage value.
        if (!tag.m_128441_(DAMAGE_TAG)) {
            tag.m_128350_(DAMAGE_TAG, STARTING_DAMAGE);
        }
        if (!tag.m_128403_(OWNER_TAG)) {
            tag.m_128362_(OWNER_TAG, player.m_20148_());
            tag.m_128359_(OWNER_NAME_TAG, player.m_36316_().getName());
        }
    }

    public static float addKill(ItemStack stack) {
        // Stores and returns the new value; for example, 998.8 + 0.5 is held at 999.0, so kills
        // stop counting past the cap.
        float damage = Math.min(MAX_DAMAGE, getHeroDamage(stack) + 0.5F);
        stack.m_41784_().m_128350_(DAMAGE_TAG, damage);
        return damage;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        // Binds only while unbound, so the first Player reaching this call with f_46443_ unset
        // keeps the stack.
        if (!level.f_46443_ && entity instanceof Player player && !isBound(stack)) {
            bindToPlayer(stack, player);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237110_(
            "tooltip.chaotic_spells.hero_sword.damage",
            String.format(Locale.ROOT, "%.1f", getHeroDamage(stack))
        ).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237110_(
            "tooltip.chaotic_spells.hero_sword.kills",
            getKills(stack),
            String.format(Locale.ROOT, "%.1f", getBonusHealth(stack) / 2.0F)
        ).m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.hero_sword.methods").m_130940_(ChatFormatting.GRAY));
        if (isBound(stack)) {
            // The name saved at binding is shown instead of the UUID, so it stays as written then.
            String owner = stack.m_41783_().m_128461_(OWNER_NAME_TAG);
            tooltip.add(Component.m_237110_("tooltip.chaotic_spells.hero_sword.owner", owner).m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237115_("tooltip.chaotic_spells.hero_sword.unbound").m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.hero_sword.path")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("Model made by: ")
            .m_130940_(ChatFormatting.GRAY)
            .m_7220_(Component.m_237113_("Moss Ember").m_130940_(ChatFormatting.YELLOW)));
    }
}
