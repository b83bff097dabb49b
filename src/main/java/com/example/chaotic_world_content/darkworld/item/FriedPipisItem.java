/*
 * An edible item stacking to 64, with nutrition 20 and a saturation modifier of 1.0, that is eaten
 * in 10 ticks. When eaten on the server it also heals half of the eater's maximum health and
 * removes every harmful effect.
 */
package com.example.chaotic_world_content.darkworld.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FriedPipisItem extends Item {
    private static final int EAT_DURATION_TICKS = 10;
    public FriedPipisItem() {
        super(new Item.Properties().m_41487_(64)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(20)
                        .m_38758_(1.0F)
                        .m_38765_()
                        .m_38767_()));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Overrides the default use duration, so eating finishes after 10 ticks of holding use.
        return EAT_DURATION_TICKS;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The parent call applies the food first, and its returned stack is passed back as is.
        ItemStack result = super.m_5922_(stack, level, entity);
        if (!level.f_46443_) {
            // Example: a maximum health of 20 heals 10 points.
            entity.m_5634_(entity.m_21233_() * 0.5F);
            // Each distinct harmful effect is gathered into a list first, so the removals happen
            // only after the stream over the active effects has finished. Beneficial and neutral
            // effects stay.
            List<MobEffect> negativeEffects = entity.m_21220_().stream()
                    .map(MobEffectInstance::m_19544_)
                    .filter(effect -> effect.m_19483_() == MobEffectCategory.HARMFUL)
                    .distinct()
                    .toList();
            negativeEffects.forEach(entity::m_21195_);
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag advanced) {
        super.m_7373_(stack, level, tooltip, advanced);
        // The four lines cover health, hunger, cleansing and speed, each in its own color.
        tooltip.add(Component.m_237115_("item.chaotic_spells.fried_pipis.tooltip.health").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("item.chaotic_spells.fried_pipis.tooltip.hunger").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("item.chaotic_spells.fried_pipis.tooltip.cleanse").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("item.chaotic_spells.fried_pipis.tooltip.speed").m_130940_(ChatFormatting.GRAY));
    }
}
