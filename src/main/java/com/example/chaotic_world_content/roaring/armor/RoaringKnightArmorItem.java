/*
 * Defines the Roaring Knight armor pieces: items that take no durability damage, add their
 * attribute modifiers only in their own armor slot, and render through a lazily built GeckoLib
 * armor renderer. The chestplate is also a one-slot spell container, created on the default stack,
 * on tooltip display and on every inventory tick, so chestplate stacks from any source get one.
 * Static helpers count worn pieces, treating Kaizo pieces as Roaring ones and weighting them
 * double for protection, and they read and write the guard charge kept in the stack's tag. The
 * per-piece dark reduction and shadow resist percentages feed both the modifiers and the tooltip.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.client.armor.RoaringKnightArmorRenderer;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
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
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Unbreakable Roaring Knight armor. Each piece adds shadow power, shadow resist and mana, and
 * cuts roaring dark damage. The full set charges a guard (RoaringKnightArmorEvents) whose charge
 * is kept on the chestplate, and the chestplate holds one imbued spell.
 */
public class RoaringKnightArmorItem extends ArmorItem implements GeoItem, IPresetSpellContainer {
    /**
     * NBT key in the chestplate stack's tag under which getGuardCharge and setGuardCharge keep the
     * charge.
     */
    private static final String GUARD_CHARGE_TAG = "RoaringKnightGuardCharge";

    /**
     * One UUID per piece and attribute, distinct from the Kaizo ones, so a Kaizo piece stacks its
     * own modifiers on top of these. Index order: helmet, chest, legs, boots.
     */
    private static final UUID[] SHADOW_POWER_UUIDS = uuids("5a1d0c3e-7b42-4e8f-9c61-2b7e0d9a4f0");
    private static final UUID[] SHADOW_RESIST_UUIDS = uuids("6b2e1d4f-8c53-4f90-ad72-3c8f1eab5a0");
    private static final UUID[] MANA_UUIDS = uuids("7c3f2e5a-9d64-4aa1-be83-4d9a2fbc6b0");

    /**
     * One cache per item instance, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RoaringKnightArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built on first use and then reused for every later render through this extension.
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (this.renderer == null) {
                    this.renderer = new RoaringKnightArmorRenderer();
                }
                // The shared renderer must be re-prepared for the current entity, stack and slot
                // before it is returned, or it would draw with the previous call's state.
                this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return this.renderer;
            }
        });
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // This override and the next two return false, and setDamage stores 0 whatever value it is
        // given, so wear never sticks to the stack.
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
        super.setDamage(stack, 0);
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        // Gives a freshly made chestplate its spell container from the start; other piece types
        // pass through unchanged.
        initializeSpellContainer(stack);
        return stack;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> parent = super.m_7167_(slot);
        // Any other slot gets only the parent modifiers, so a piece held in a hand adds nothing.
        if (slot != m_266204_().m_266308_()) {
            return parent;
        }

        ArmorItem.Type type = m_266204_();
        int index = type.ordinal();
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Keeps the modifiers ArmorItem already supplies for this slot and adds the three below on
        // top.
        builder.putAll(parent);
        // Per piece: +10% shadow power, shadowResistPercent as a fraction of resist, +150 mana.
        builder.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(),
                new AttributeModifier(SHADOW_POWER_UUIDS[index], "Roaring Knight Shadow Spell Power", 0.10D, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(),
                new AttributeModifier(SHADOW_RESIST_UUIDS[index], "Roaring Knight Shadow Spell Resist", shadowResistPercent(type) / 100.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        builder.put(AttributeRegistry.MAX_MANA.get(),
                new AttributeModifier(MANA_UUIDS[index], "Roaring Knight Mana", 150.0D, AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Tooltip display also creates the container, covering stacks that bypassed the default
        // instance.
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.roaring_knight.unbreakable").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.dark_resist", getDarkReductionPercent()).m_130940_(ChatFormatting.DARK_PURPLE));
        // Literals matching the modifiers in m_7167_.
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.mana", 150).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.shadow_power", 10).m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.shadow_resist", shadowResistPercent(m_266204_())).m_130940_(ChatFormatting.WHITE));
        if (m_266204_() == ArmorItem.Type.CHESTPLATE) {
            // The 1 matches the single slot that initializeSpellContainer creates.
            tooltip.add(Component.m_237110_("tooltip.chaotic_spells.roaring_knight.can_be_imbued", 0, 1).m_130940_(ChatFormatting.BLUE));
        }
    }

    /**
     * Only the chestplate gets a container, with one slot; an existing container is kept.
     */
    @Override
    public void initializeSpellContainer(ItemStack stack) {
        // The stack must hold this very item and this item must be a chestplate, so other pieces,
        // even of the same class, are skipped.
        if (stack == null || stack.m_41619_() || stack.m_41720_() != this || m_266204_() != ArmorItem.Type.CHESTPLATE) {
            return;
        }
        // Creates the container only when absent, so spells already imbued are kept.
        if (!ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, true).save(stack);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        initializeSpellContainer(stack);
        // Resets the damage value on every inventory tick, so even damage written directly to the
        // stack is cleared.
        stack.m_41721_(0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Static armor: the controller never plays an animation.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public int getGuardChargePerTick() {
        // If the guard gains this once per tick, the 600 cap named at getGuardCharge fills in 600
        // ticks, 30 s.
        return 1;
    }

    public int getGuardEffectDurationTicks() {
        // 100 ticks is 5 s at 20 ticks per second.
        return 100;
    }

    public int getDarkReductionPercent() {
        // Instance form of darkReductionPercent for this item's own type, e.g. 20 for the
        // chestplate; the tooltip shows this value.
        return darkReductionPercent(m_266204_());
    }

    /**
     * Every slot must hold some RoaringKnightArmorItem, so Kaizo pieces count too.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        // Checks run in slot order and stop at the first slot without a matching piece.
        return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof RoaringKnightArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof RoaringKnightArmorItem;
    }

    /** Number of armor slots holding a Roaring or Kaizo piece, 0 to 4. */
    public static int wornPieces(LivingEntity entity) {
        int pieces = 0;
        // Only the four armor slots are checked; held items are never counted.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (entity.m_6844_(slot).m_41720_() instanceof RoaringKnightArmorItem) {
                pieces++;
            }
        }
        return pieces;
    }

    /**
     * Like wornPieces, but a Kaizo piece counts twice, as its other stats do: two Kaizo pieces
     * give the same 4 units as a full Roaring set.
     */
    public static int protectionUnits(LivingEntity entity) {
        int units = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            Item item = entity.m_6844_(slot).m_41720_();
            // The Kaizo test has to come first: since Kaizo pieces also count as Roaring pieces,
            // testing Roaring first would give them 1 unit instead of 2.
            if (item instanceof KaizoKnightArmorItem) {
                units += 2;
            } else if (item instanceof RoaringKnightArmorItem) {
                units++;
            }
        }
        return units;
    }

    /**
     * Read as stored: a charge may overshoot 600 by one tick's gain, and readers clamp it.
     */
    public static int getGuardCharge(ItemStack stack) {
        // Without a tag the charge is 0, and a tag lacking the key also reads as 0.
        return stack.m_41782_() ? stack.m_41783_().m_128451_(GUARD_CHARGE_TAG) : 0;
    }

    public static void setGuardCharge(ItemStack stack, int charge) {
        // Negative values are stored as 0; no upper bound is applied here.
        stack.m_41784_().m_128405_(GUARD_CHARGE_TAG, Math.max(0, charge));
    }

    /** Dark damage cut per piece in percent; the full set gives 55. */
    public static int darkReductionPercent(ArmorItem.Type type) {
        // Exhaustive over the four types, so no default branch is needed.
        return switch (type) {
            case HELMET -> 10;
            case CHESTPLATE -> 20;
            case LEGGINGS -> 15;
            case BOOTS -> 10;
        };
    }

    /** Shadow resist per piece in percent, 20 across the set. */
    public static int shadowResistPercent(ArmorItem.Type type) {
        // The type is ignored, so every piece returns 5, and the modifier and tooltip both use
        // that value.
        return 5;
    }

    private static UUID[] uuids(String prefix) {
        // Index i gets suffix i + 1, one UUID per type ordinal, so each piece's modifier replaces
        // only its own entry.
        return new UUID[]{
                UUID.fromString(prefix + "1"),
                UUID.fromString(prefix + "2"),
                UUID.fromString(prefix + "3"),
                UUID.fromString(prefix + "4")
        };
    }
}
