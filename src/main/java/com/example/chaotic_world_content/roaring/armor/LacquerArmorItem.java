/*
 * Armour piece item that, while worn in its own slot, adds two Shadow attribute modifiers to the
 * base armour modifiers and draws itself through a GeckoLib renderer on the client. m_7167_ copies
 * the superclass map for the matching slot and appends a flat spell-power modifier and a
 * slot-dependent resistance modifier, each tagged with a fixed UUID chosen by the per-type switch
 * helpers. The tooltip reads the same shadowResistPercent table that shadowResist converts, so
 * shown and applied resistance cannot drift apart. The client extension builds its renderer on
 * first use and reuses it for later head and chest renders.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.client.armor.LacquerArmorRenderer;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lacquer armour. When worn, adds +5% Shadow Spell Power per piece
 * (up to +20% with the full set) plus a Shadow magic resistance that
 * depends on the slot.
 */
public class LacquerArmorItem extends ArmorItem implements GeoItem {

    // Fixed per-slot UUIDs so a worn piece's modifier is stable across ticks and saves.
    private static final UUID HELMET_SHADOW_POWER = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final UUID CHEST_SHADOW_POWER = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    private static final UUID LEGS_SHADOW_POWER = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");
    private static final UUID BOOTS_SHADOW_POWER = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567893");

    private static final UUID HELMET_SHADOW_RESIST = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    private static final UUID CHEST_SHADOW_RESIST = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789013");
    private static final UUID LEGS_SHADOW_RESIST = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789014");
    private static final UUID BOOTS_SHADOW_RESIST = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789015");

    /**
     * Created once per item instance at construction and handed back by
     * getAnimatableInstanceCache, which GeckoLib reads to track animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LacquerArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> modifiers = super.m_7167_(slot);
        // m_266204_() gives this piece's Type and m_266308_() that type's slot; a helmet asked
        // about the CHEST slot, for example, gets the base map unchanged, so the Shadow bonuses
        // apply only in the piece's own slot.
        if (slot != this.m_266204_().m_266308_()) {
            return modifiers;
        }

        // A new builder holds every base entry plus the two extra ones, leaving the superclass map
        // itself untouched.
        var builder = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        builder.putAll(modifiers);

        ArmorItem.Type type = this.m_266204_();
        // The amount is a fixed 0.05 for every piece type, unlike the resistance below.
        builder.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), new AttributeModifier(
                shadowPowerUuid(type), "Lacquer Shadow Spell Power", 0.05,
                AttributeModifier.Operation.MULTIPLY_BASE));
        // The amount comes from the percentage table: a chestplate gives 15 / 100.0 = 0.15.
        builder.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(), new AttributeModifier(
                shadowResistUuid(type), "Lacquer Shadow Spell Resist", shadowResist(type),
                AttributeModifier.Operation.MULTIPLY_BASE));

        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The literal 5 shown here mirrors the 0.05 amount above by hand, so changing one means
        // changing the other.
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.lacquer.shadow_power", 5)
                .m_130940_(ChatFormatting.WHITE));
        // The tooltip shows the whole-number percentage, e.g. 8 for boots, while the modifier uses
        // 0.08.
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.lacquer.shadow_resist",
                shadowResistPercent(this.m_266204_())).m_130940_(ChatFormatting.WHITE));
    }

    @OnlyIn(Dist.CLIENT)
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Held by this one extension object and left null until the first head or chest render
            // asks for it.
            private GeoArmorRenderer<LacquerArmorItem> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Legs and feet keep the vanilla model; the other slots use the GeckoLib renderer.
                if (equipmentSlot == EquipmentSlot.LEGS || equipmentSlot == EquipmentSlot.FEET) {
                    return original;
                }
                if (renderer == null) {
                    renderer = new LacquerArmorRenderer();
                }
                // The single renderer is reused, so it is re-prepared with the current entity,
                // stack, slot and base model on every call before being returned as the model.
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Static armour: the controller never plays an animation.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Shadow resistance percentage granted by each armour piece. */
    public static int shadowResistPercent(ArmorItem.Type type) {
        // The switch has no default and covers all four types, so each case must return a value.
        return switch (type) {
            case HELMET -> 10;
            case CHESTPLATE -> 15;
            case LEGGINGS -> 12;
            case BOOTS -> 8;
        };
    }

    /** The MULTIPLY_BASE fraction matching {@link #shadowResistPercent}. */
    static double shadowResist(ArmorItem.Type type) {
        // Dividing by 100.0 keeps the result fractional; integer division would turn every
        // percentage into 0. Leggings: 12 / 100.0 = 0.12.
        return shadowResistPercent(type) / 100.0;
    }

    /**
     * The same type always maps to the same UUID, so a modifier re-added for that piece takes the
     * same identity instead of a new one.
     */
    static UUID shadowPowerUuid(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_POWER;
            case CHESTPLATE -> CHEST_SHADOW_POWER;
            case LEGGINGS -> LEGS_SHADOW_POWER;
            case BOOTS -> BOOTS_SHADOW_POWER;
        };
    }

    /**
     * Kept apart from the power UUIDs so each piece's two modifiers carry different identities.
     */
    static UUID shadowResistUuid(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> HELMET_SHADOW_RESIST;
            case CHESTPLATE -> CHEST_SHADOW_RESIST;
            case LEGGINGS -> LEGS_SHADOW_RESIST;
            case BOOTS -> BOOTS_SHADOW_RESIST;
        };
    }
}
