/*
 * Defines an unbreakable, GeckoLib-rendered armor piece that raises Iron's Spellbooks spell
 * attributes and, for the chestplate, carries a spell container built by ISpellContainer.create(1,
 * true, true). Damage is held at zero through several overrides. The container is added lazily by
 * initializeSpellContainer, which m_7968_, the tooltip method and m_6883_ each call and which
 * leaves an existing container alone. Attribute bonuses are added only for the piece's own
 * equipment slot, each under a UUID chosen by armor type. Static helpers let other code test for a
 * full four-piece set and read or write a leap charge kept in the stack's tag.
 */
package com.example.chaotic_world_content.relicron;

import com.example.chaotic_world_content.client.relicron.RelicronArmorRenderer;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RelicronArmorItem extends ArmorItem implements GeoItem, IPresetSpellContainer {

    /**
     * Upper bound for the leap charge; getLeapCharge and setLeapCharge both clamp into
     * 0..LEAP_MAX_CHARGE.
     */
    public static final int LEAP_MAX_CHARGE = 300;
    /**
     * Tag key under which each armor stack stores its leap charge as an int.
     */
    public static final String LEAP_CHARGE_TAG = "RealmforgedRelicronLeapCharge";

    /**
     * Each array holds four UUIDs, made by appending "1" to "4" to the prefix and indexed by
     * typeIndex, so each armor type gets its own modifier id per attribute. For example, a
     * chestplate (index 1) uses prefix + "2".
     */
    private static final UUID[] RELICRON_POWER_UUIDS = uuids("21e34762-c83a-4cd9-a911-28479721c10");
    private static final UUID[] FIRE_POWER_UUIDS = uuids("31e34762-c83a-4cd9-a911-28479721c10");
    private static final UUID[] SPELL_POWER_UUIDS = uuids("41e34762-c83a-4cd9-a911-28479721c10");
    private static final UUID[] MANA_UUIDS = uuids("51e34762-c83a-4cd9-a911-28479721c10");

    /**
     * Per-item GeckoLib animation cache, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RelicronArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on first request and reused by this extension object.
        // prepForRender must run before each return so that the shared renderer draws the current
        // entity, stack and slot.
        consumer.accept(new IClientItemExtensions() {
            private RelicronArmorRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                    EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new RelicronArmorRenderer();
                }
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }

    /**
     * isDamageable, m_41465_ and m_142522_ all return false, and setDamage ignores its argument.
     */
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    @Override
    public void setDamage(ItemStack stack, int damage) {
        // Whatever value is requested, the superclass receives 0, so wear and repair both end at
        // zero damage.
        super.setDamage(stack, 0);
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        // Default chestplate stacks already carry the spell container; other armor types pass
        // through unchanged.
        initializeSpellContainer(stack);
        return stack;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> parent = super.m_7167_(slot);
        // Bonuses apply only when the queried slot equals the slot derived from this piece's type;
        // any other slot gets just the parent modifiers.
        if (slot != m_266204_().m_266308_()) {
            return parent;
        }

        int index = typeIndex(m_266204_());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Parent modifiers are kept, and four bonuses are added on top. With all four pieces worn,
        // the modifiers add up to 4 × 0.10 = 0.40 multiply-base relicron spell power, 0.20 each
        // for fire and general spell power, and 4 × 150 = 600 extra max mana.
        builder.putAll(parent);
        builder.put(RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), modifier(RELICRON_POWER_UUIDS[index],
                "Relicron Armor Relicron Spell Power", 0.10D, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.FIRE_SPELL_POWER.get(), modifier(FIRE_POWER_UUIDS[index],
                "Relicron Armor Fire Spell Power", 0.05D, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.SPELL_POWER.get(), modifier(SPELL_POWER_UUIDS[index],
                "Relicron Armor Spell Power", 0.05D, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.MAX_MANA.get(), modifier(MANA_UUIDS[index],
                "Relicron Armor Mana", 150.0D, AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Stacks that were not created through m_7968_ also gain the container once their tooltip
        // is built.
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.relicron_armor.unbreakable")
                .m_130940_(ChatFormatting.GRAY));
        // Only the chestplate shows the imbue line, matching initializeSpellContainer, which sets
        // up chestplates alone. The values 0 and 1 are passed as translation arguments.
        if (m_266204_() == Type.CHESTPLATE) {
            tooltip.add(Component.m_237110_("tooltip.chaotic_spells.relicron_armor.can_be_imbued", 0, 1)
                    .m_130940_(ChatFormatting.AQUA));
        }
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.relicron_armor.full_set")
                .m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.relicron_armor.full_set_leap")
                .m_130940_(ChatFormatting.AQUA));
    }

    public void initializeSpellContainer(ItemStack stack) {
        // Null, empty, other-item and non-chestplate stacks are left untouched.
        if (stack == null || stack.m_41619_() || stack.m_41720_() != this
                || m_266204_() != Type.CHESTPLATE) {
            return;
        }
        // Checking first keeps an existing container and its spells from being replaced by a fresh
        // one on repeated calls.
        if (!ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, true).save(stack);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        initializeSpellContainer(stack);
        stack.m_41721_(0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // There is a single controller with a 20-tick transition, and its handler always returns
        // PlayState.STOP, so no animation plays.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * True only when all four armor slots hold a RelicronArmorItem; which type sits in which slot
     * is not checked, and any empty slot makes it false.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof RelicronArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof RelicronArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RelicronArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof RelicronArmorItem;
    }

    public static int getLeapCharge(ItemStack stack) {
        // Values outside the range are clamped on read; for example, a stored 450 reads as 300 and
        // -5 reads as 0.
        return Math.max(0, Math.min(LEAP_MAX_CHARGE, stack.m_41784_().m_128451_(LEAP_CHARGE_TAG)));
    }

    public static void setLeapCharge(ItemStack stack, int charge) {
        // The charge is clamped before writing, so setLeapCharge(stack, 350) stores 300.
        stack.m_41784_().m_128405_(LEAP_CHARGE_TAG, Math.max(0, Math.min(LEAP_MAX_CHARGE, charge)));
    }

    private static AttributeModifier modifier(UUID id, String name, double amount,
            AttributeModifier.Operation operation) {
        return new AttributeModifier(id, name, amount, operation);
    }

    private static int typeIndex(ArmorItem.Type type) {
        // The switch covers all four types with no default; the result picks the matching entry in
        // each UUID array.
        return switch (type) {
            case HELMET -> 0;
            case CHESTPLATE -> 1;
            case LEGGINGS -> 2;
            case BOOTS -> 3;
        };
    }

    private static UUID[] uuids(String prefix) {
        return new UUID[] {
                UUID.fromString(prefix + "1"),
                UUID.fromString(prefix + "2"),
                UUID.fromString(prefix + "3"),
                UUID.fromString(prefix + "4")
        };
    }
}
