/*
 * Defines an item that can be worn as a chestplate or equipped through Curios, and in either case
 * grants mana and ice and holy spell-power modifiers. Both routes build their modifiers through
 * magicModifiers. The chestplate route uses the fixed UUIDs and leaves out the f_22284_ bonus. The
 * Curios route reuses the slot's uuid and adds a 2.0 f_22284_ bonus. On the client, a lazily built
 * GeckoLib renderer draws the cloak, and a single controller loops its idle animation.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.client.equipment.WhiteCloakArmorRenderer;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class WhiteCloakItem extends ArmorItem implements GeoItem {
    /**
     * Fixed modifier identities for the chestplate route, one per attribute; ARMOR is unused there
     * because the chest path passes curio=false.
     */
    private static final UUID MANA = UUID.fromString("dd86fb41-f923-47ab-9164-03acaac13001");
    private static final UUID ICE = UUID.fromString("dd86fb41-f923-47ab-9164-03acaac13002");
    private static final UUID HOLY = UUID.fromString("dd86fb41-f923-47ab-9164-03acaac13003");
    private static final UUID ARMOR = UUID.fromString("dd86fb41-f923-47ab-9164-03acaac13004");
    /**
     * One GeckoLib cache is created per item instance and handed back by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Passes 1 to m_41487_ on the properties, then gives ArmorItem the cloak material and the
     * chestplate type.
     */
    public WhiteCloakItem(Properties properties) { super(WhiteCloakArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE, properties.m_41487_(1)); }

    /**
     * Convenience overload that fills in the four fixed chestplate UUIDs.
     */
    private static Multimap<Attribute, AttributeModifier> magicModifiers(boolean curio) { return magicModifiers(curio, MANA, ICE, HOLY, ARMOR); }

    /**
     * Builds a new mutable multimap on each call. ADDITION adds 50 to max mana outright.
     * MULTIPLY_BASE adds a share of the base value, so a base ice power of 1.0 becomes 1.0 + 1.0 ×
     * 0.30 = 1.3, and holy becomes 1.1. The f_22284_ entry appears only when curio is true.
     */
    private static Multimap<Attribute, AttributeModifier> magicModifiers(boolean curio, UUID mana, UUID ice, UUID holy, UUID armor) {
        var out = HashMultimap.<Attribute, AttributeModifier>create();
        out.put(AttributeRegistry.MAX_MANA.get(), new AttributeModifier(mana, "White Cloak Mana", 50.0D, AttributeModifier.Operation.ADDITION));
        out.put(AttributeRegistry.ICE_SPELL_POWER.get(), new AttributeModifier(ice, "White Cloak Ice Power", 0.30D, AttributeModifier.Operation.MULTIPLY_BASE));
        out.put(AttributeRegistry.HOLY_SPELL_POWER.get(), new AttributeModifier(holy, "White Cloak Holy Power", 0.10D, AttributeModifier.Operation.MULTIPLY_BASE));
        if (curio) out.put(Attributes.f_22284_, new AttributeModifier(armor, "White Cloak Armor", 2.0D, AttributeModifier.Operation.ADDITION));
        return out;
    }

    /**
     * Slots other than CHEST get the parent's modifiers unchanged. For CHEST, the parent's entries
     * are merged with the magic ones into an immutable result.
     */
    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != EquipmentSlot.CHEST) return super.m_7167_(slot);
        var out = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        out.putAll(super.m_7167_(slot));
        out.putAll(magicModifiers(false));
        return out.build();
    }

    /**
     * Each stack gets its own Curios capability, and the anonymous ICurio keeps a reference to
     * that stack.
     */
    @Override public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }

            @Override
            public boolean canEquip(SlotContext ctx) {
                // A "body" slot is always accepted. For "necklace", the lookup below allows it
                // when the entity's handler has no "body" entry, and orElse(true) also allows it
                // when no handler is found.
                if ("body".equals(ctx.identifier())) return true;
                // The necklace slot is only a fallback for when no body slot exists
                return "necklace".equals(ctx.identifier()) && CuriosApi.getCuriosHelper().getCuriosHandler(ctx.entity()).map(handler -> !handler.getCurios().containsKey("body")).orElse(true);
            }

            // In an accepted slot the result is +50 mana, +30% ice, +10% holy and +2 f_22284_.
            // Sharing one uuid is workable because each modifier sits under a different attribute
            // key.
            @Override
            public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext ctx, UUID uuid) {
                // Modifiers are granted only in a slot that canEquip accepts, so a cloak placed in
                // any other slot contributes nothing. The slot's uuid argument identifies these
                // modifiers, so they stay apart from the chestplate's fixed UUIDs.
                return canEquip(ctx) ? magicModifiers(true, uuid, uuid, uuid, uuid) : HashMultimap.create();
            }
        });
    }

    /**
     * The same texture path is returned whatever the stack, entity, slot or layer type.
     */
    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return "chaotic_spells:textures/models/armor/white_cloak_layer_1.png"; }

    /**
     * Registers the client-only rendering hook, so it is kept off the dedicated server.
     */
    @OnlyIn(Dist.CLIENT)
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created on the first model request and reused on every later call.
            private GeoArmorRenderer<?> renderer;
            @Override public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (renderer == null) renderer = new WhiteCloakArmorRenderer();
                // Rebinds the current entity, stack, slot and original model before each return,
                // because a single renderer serves every caller.
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    /**
     * Uses one controller with a transition of 0 ticks. It always sets the looping idle animation
     * and always returns CONTINUE, so the animation never stops.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, 0, state -> { state.setAnimation(RawAnimation.begin().thenLoop("animation.white_cloak.idle")); return PlayState.CONTINUE; }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.white_cloak.slots").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.white_cloak.mana").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.white_cloak.ice").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.white_cloak.holy").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.white_cloak.growth").m_130940_(ChatFormatting.WHITE));
    }
}
