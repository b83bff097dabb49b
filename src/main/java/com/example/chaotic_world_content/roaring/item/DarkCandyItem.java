/*
 * Defines an edible candy item in three tiers. Each instance is bound to one Tier, whose values
 * set its nutrition, eating time, tooltip lines and the effects applied when eating finishes.
 * Eating first runs the normal food handling through super. Then, on the server only, it heals the
 * eater and adds mana to players. For the top tier it also removes one harmful effect and applies
 * the registered shaded effect if that effect exists. Tooltips build translation keys from the
 * tier's prefix, so every tier needs matching language entries.
 */
package com.example.chaotic_world_content.roaring.item;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class DarkCandyItem extends Item {
    /**
     * Per-tier constants read by the constructor, the use duration, the finish-eating logic and
     * the tooltip. A healing value of Float.MAX_VALUE is a sentinel that means heal by the eater's
     * max health rather than by a fixed amount.
     */
    public enum Tier {
        DARK("dark_candy", 6, 4.0F, 50.0F, 32, false, false),
        DARKER("darker_candy", 16, 10.0F, 350.0F, 24, false, false),
        DARKEST("darkest_candy", 20, Float.MAX_VALUE, 1000.0F, 11, true, true);

        private final String translationPrefix;
        private final int nutrition;
        private final float healing;
        private final float mana;
        private final int useDuration;
        private final boolean cleanse;
        private final boolean shaded;

        Tier(String translationPrefix, int nutrition, float healing, float mana, int useDuration, boolean cleanse, boolean shaded) {
            this.translationPrefix = translationPrefix;
            this.nutrition = nutrition;
            this.healing = healing;
            this.mana = mana;
            this.useDuration = useDuration;
            this.cleanse = cleanse;
            this.shaded = shaded;
        }
    }

    /**
     * Looked up in the Forge effect registry each time a shaded-tier candy is eaten; if nothing is
     * registered under this id, the effect step is skipped.
     */
    private static final ResourceLocation SHADED = new ResourceLocation("roaring", "shaded");

    private final Tier tier;

    public DarkCandyItem(Tier tier, Rarity rarity) {
        // Nutrition comes from the tier (6, 16 or 20), while the saturation modifier is fixed at
        // 0.6 for all tiers.
        super(new Item.Properties()
            .m_41497_(rarity)
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(tier.nutrition)
                .m_38758_(0.6F)
                .m_38765_()
                .m_38767_()));
        this.tier = tier;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // DARK returns 32, DARKER 24 and DARKEST 11, so higher tiers finish eating sooner.
        return tier.useDuration;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity consumer) {
        // Super does the normal food handling, and its returned stack is what this method returns,
        // so the extra effects below never change the result.
        ItemStack result = super.m_5922_(stack, level, consumer);
        // f_46443_ is the level's client-side flag, so healing, mana and effects are applied only
        // on the logical server.
        if (!level.f_46443_) {
            // DARK heals 4 points and DARKER heals 10. DARKEST heals by the eater's max health,
            // for example 20 on a 20-health player, which fills health from any level.
            if (tier.healing == Float.MAX_VALUE) {
                consumer.m_5634_(consumer.m_21233_());
            } else {
                consumer.m_5634_(tier.healing);
            }

            // Only server players get mana: 50, 350 or 1000 per tier. Other living entities still
            // get the healing and the effects.
            if (consumer instanceof ServerPlayer player) {
                MagicData.getPlayerMagicData(player).addMana(tier.mana);
            }

            if (tier.cleanse) {
                removeOneHarmfulEffect(consumer);
            }

            if (tier.shaded) {
                MobEffect shaded = ForgeRegistries.MOB_EFFECTS.getValue(SHADED);
                if (shaded != null) {
                    // Lasts 40 ticks, two seconds, at amplifier 0.
                    consumer.m_7292_(new MobEffectInstance(shaded, 40, 0));
                }
            }
        }
        return result;
    }

    /**
     * Walks the active effects in iteration order and removes the first one whose category is
     * harmful. With no harmful effect nothing happens, and at most one effect is removed per
     * candy.
     */
    private static void removeOneHarmfulEffect(LivingEntity consumer) {
        consumer.m_21220_().stream()
            .map(MobEffectInstance::m_19544_)
            .filter(effect -> effect.m_19483_() == MobEffectCategory.HARMFUL)
            .findFirst()
            .ifPresent(consumer::m_21195_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // For DARK this builds "tooltip.chaotic_spells.dark_candy.", so the first line uses
        // "tooltip.chaotic_spells.dark_candy.hunger".
        String key = "tooltip.chaotic_spells." + tier.translationPrefix + ".";
        tooltip.add(Component.m_237115_(key + "hunger").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_(key + "health").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_(key + "mana").m_130940_(ChatFormatting.AQUA));
        // Only DARK gets the source and drop-chance lines, which carry English fallback text shown
        // when the language file lacks the key.
        if (tier == Tier.DARK) {
            tooltip.add(Component.m_264568_(key + "source", "Obtained by breaking Scarlet Leaves.").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_264568_(key + "chance", "Drop chance: 3% per leaf.").m_130940_(ChatFormatting.DARK_GREEN));
        }
        if (tier == Tier.DARKER || tier == Tier.DARKEST) {
            tooltip.add(Component.m_237115_(key + "speed").m_130940_(ChatFormatting.YELLOW));
        }
        // These two lines are gated on cleanse, not on shaded. Both flags are true only for
        // DARKEST, so the shaded line matches the effect actually applied.
        if (tier.cleanse) {
            tooltip.add(Component.m_237115_(key + "cleanse").m_130940_(ChatFormatting.GREEN));
            tooltip.add(Component.m_237115_(key + "shaded").m_130940_(ChatFormatting.DARK_PURPLE));
        }
    }
}
