/*
 * Defines Kaizo Knight armor pieces on top of RoaringKnightArmorItem. Each piece adds modifiers
 * for shadow spell power, shadow magic resistance and max mana, but only in the slot it is worn
 * in. Each piece also builds its tooltip, doubles the inherited dark reduction and sets its own
 * guard values. The static helpers check that all four slots hold this item, then turn the
 * fraction that the player's m_36335_() reports for the chest item into parry values. Each slot
 * gets its own modifier UUIDs, so the modifiers of the four pieces count separately rather than
 * replacing each other.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.client.armor.KaizoKnightArmorRenderer;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class KaizoKnightArmorItem extends RoaringKnightArmorItem {
    /**
     * There are twelve fixed UUIDs, one for each modifier kind and armor type. The three switch
     * helpers at the bottom choose among them.
     */
    private static final UUID HELMET_SHADOW_POWER = UUID.fromString("cf493ec4-116f-4bb2-8c83-460ec87b6101");
    private static final UUID CHEST_SHADOW_POWER = UUID.fromString("cf493ec4-116f-4bb2-8c83-460ec87b6102");
    private static final UUID LEGS_SHADOW_POWER = UUID.fromString("cf493ec4-116f-4bb2-8c83-460ec87b6103");
    private static final UUID BOOTS_SHADOW_POWER = UUID.fromString("cf493ec4-116f-4bb2-8c83-460ec87b6104");
    private static final UUID HELMET_SHADOW_RESIST = UUID.fromString("23e8478b-7662-4f37-a138-460ec87b6101");
    private static final UUID CHEST_SHADOW_RESIST = UUID.fromString("23e8478b-7662-4f37-a138-460ec87b6102");
    private static final UUID LEGS_SHADOW_RESIST = UUID.fromString("23e8478b-7662-4f37-a138-460ec87b6103");
    private static final UUID BOOTS_SHADOW_RESIST = UUID.fromString("23e8478b-7662-4f37-a138-460ec87b6104");
    private static final UUID HELMET_MANA = UUID.fromString("7d520da5-56b5-4acb-bf89-460ec87b6101");
    private static final UUID CHEST_MANA = UUID.fromString("7d520da5-56b5-4acb-bf89-460ec87b6102");
    private static final UUID LEGS_MANA = UUID.fromString("7d520da5-56b5-4acb-bf89-460ec87b6103");
    private static final UUID BOOTS_MANA = UUID.fromString("7d520da5-56b5-4acb-bf89-460ec87b6104");

    public KaizoKnightArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> parent = super.m_7167_(slot);
        // The three extra modifiers apply only to this piece's own slot. Any other slot gets the
        // parent's map unchanged.
        if (slot != m_266204_().m_266308_()) {
            return parent;
        }

        ArmorItem.Type type = m_266204_();
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Everything the parent returns is copied first, so the additions sit alongside it.
        builder.putAll(parent);
        // Four worn pieces give four separate MULTIPLY_BASE modifiers of 0.10, which add up to
        // +0.40 times the base value.
        builder.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(),
                new AttributeModifier(shadowPowerUuid(type), "Kaizo Knight Shadow Spell Power", 0.10D, AttributeModifier.Operation.MULTIPLY_BASE));
        // The percent becomes a fraction here. For example, if shadowResistPercent returns 5, the
        // modifier amount is 0.05.
        builder.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(),
                new AttributeModifier(shadowResistUuid(type), "Kaizo Knight Shadow Spell Resist", shadowResistPercent(type) / 100.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        // Mana is a flat ADDITION of 150 per piece.
        builder.put(AttributeRegistry.MAX_MANA.get(),
                new AttributeModifier(manaUuid(type), "Kaizo Knight Mana", 150.0D, AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.roaring_knight.unbreakable").m_130940_(ChatFormatting.GRAY));
        // The dark_resist line reads getDarkReductionPercent, so it follows the doubling below.
        // The shadow_resist line shows twice the per-type percent.
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.dark_resist", getDarkReductionPercent()).m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.mana", 300).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.shadow_power", 20).m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.shadow_resist", shadowResistPercent(m_266204_()) * 2).m_130940_(ChatFormatting.WHITE));
        // Only the chestplate gets the imbue line, with arguments 0 and 1.
        if (m_266204_() == ArmorItem.Type.CHESTPLATE) {
            tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.can_be_imbued", 0, 1).m_130940_(ChatFormatting.BLUE));
        }
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.kaizo_knight.full_set").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public int getDarkReductionPercent() {
        // Returns twice the inherited per-type value. For example, if darkReductionPercent returns
        // 5, the result is 10.
        return darkReductionPercent(m_266204_()) * 2;
    }

    @Override
    public int getGuardChargePerTick() {
        return 2;
    }

    @Override
    public int getGuardEffectDurationTicks() {
        // 200 ticks is ten seconds at the standard 20 ticks per second.
        return 200;
    }

    /**
     * Returns true only when every one of the four slots holds a KaizoKnightArmorItem. The piece
     * types are not compared.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof KaizoKnightArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof KaizoKnightArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof KaizoKnightArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof KaizoKnightArmorItem;
    }

    /**
     * Let r be the fraction that m_41521_ reports. If r is above 0.75, the result falls from 1 to
     * 0 as r goes from 1 to 0.75; for example, r 0.9 gives 0.6. Otherwise it rises from 0 to 1 as
     * r goes from 0.75 to 0; for example, r 0.3 gives 1 - 0.4 = 0.6. The player gets 0 without a
     * full set.
     */
    public static float getParryProgress(Player player, float partialTick) {
        // After hasFullSet passes, the chest test always passes too. Its only use is to bind
        // chest.
        if (!hasFullSet(player) || !(player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof KaizoKnightArmorItem chest)) {
            return 0.0f;
        }

        float remaining = player.m_36335_().m_41521_(chest, partialTick);
        // This 0.25 must match the 0.25 in isParryActiveClient, or the two methods would disagree
        // on where the active window ends.
        float activeFraction = 0.25f;
        float activeThreshold = 1.0f - activeFraction;
        if (remaining > activeThreshold) {
            return Mth.m_14036_((remaining - activeThreshold) / activeFraction, 0.0f, 1.0f);
        }

        return Mth.m_14036_(1.0f - remaining / activeThreshold, 0.0f, 1.0f);
    }

    public static boolean isParryActiveClient(Player player) {
        if (!hasFullSet(player) || !(player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof KaizoKnightArmorItem chest)) {
            return false;
        }

        // With partialTick 0, this returns true exactly where getParryProgress takes its first
        // branch.
        float remaining = player.m_36335_().m_41521_(chest, 0.0f);
        float activeThreshold = 1.0f - 0.25f;
        return remaining > activeThreshold;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // The renderer is created on the first call and reused by this extension instance
                // after that. prepForRender runs on every call before the renderer is returned as
                // the model.
                if (this.renderer == null) {
                    this.renderer = new KaizoKnightArmorRenderer();
                }
                this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return this.renderer;
            }
        });
    }

    /**
     * This switch has no default and compiles only because it covers every ArmorItem.Type
     * constant. The two switches below are the same.
     */
    private static UUID shadowPowerUuid(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_POWER;
            case CHESTPLATE -> CHEST_SHADOW_POWER;
            case LEGGINGS -> LEGS_SHADOW_POWER;
            case BOOTS -> BOOTS_SHADOW_POWER;
        };
    }

    private static UUID shadowResistUuid(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_RESIST;
            case CHESTPLATE -> CHEST_SHADOW_RESIST;
            case LEGGINGS -> LEGS_SHADOW_RESIST;
            case BOOTS -> BOOTS_SHADOW_RESIST;
        };
    }

    private static UUID manaUuid(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> HELMET_MANA;
            case CHESTPLATE -> CHEST_MANA;
            case LEGGINGS -> LEGS_MANA;
            case BOOTS -> BOOTS_MANA;
        };
    }
}
