/*
 * Defines a chestplate that can also be worn in the Curios "body" slot, granting vanilla armor
 * plus a set of Iron's Spellbooks magic modifiers. magicModifiers builds one immutable map used
 * both by the chest-slot override and by the curio capability; the curio path rewrites modifier
 * ids per slot through withSlotIds. The item cannot be damaged, holds a spell container attached
 * by the same guarded initializer as the other spell items, and its static isEquipped is what
 * other classes use to test for the set bonus.
 */
package com.example.chaotic_world_content.spamton;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class NeoBodyItem extends ArmorItem implements IPresetSpellContainer, ICurioItem {
    /**
     * Six fixed ids, one per magic attribute; the curio path derives per-slot ids from them.
     */
    private static final UUID MANA = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3101");
    private static final UUID SHADOW = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3102");
    private static final UUID UNSTABLE = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3103");
    private static final UUID SPELL = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3104");
    private static final UUID RESIST = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3105");
    private static final UUID COOLDOWN = UUID.fromString("065bb051-b9d2-42de-971b-792a36dc3106");

    public NeoBodyItem(Properties properties) {
        super(NeoBodyArmorMaterial.INSTANCE, Type.CHESTPLATE, properties);
    }

    public static boolean isEquipped(LivingEntity entity) {
        // True if the chest slot holds the registered item or any curio slot does, so either way
        // of wearing it counts.
        return entity.m_6844_(EquipmentSlot.CHEST).m_150930_(SpamtonNeoRegistry.NEO_BODY.get())
                || CuriosApi.getCuriosHelper().findEquippedCurio(SpamtonNeoRegistry.NEO_BODY.get(), entity).isPresent();
    }

    @Override public boolean isDamageable(ItemStack stack) { return false; }
    @Override public boolean m_41465_() { return false; }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots fall back to the parent's modifiers.
        return slot == EquipmentSlot.CHEST ? magicModifiers(true) : super.m_7167_(slot);
    }

    /**
     * When includeArmor is true, the parent's chest-slot armor modifiers from NeoBodyArmorMaterial
     * are merged in first.
     */
    private Multimap<Attribute, AttributeModifier> magicModifiers(boolean includeArmor) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> out = ImmutableMultimap.builder();
        if (includeArmor) out.putAll(super.m_7167_(EquipmentSlot.CHEST));
        out.put(AttributeRegistry.MAX_MANA.get(), modifier(MANA, "NEO Body Mana", 1000.0, AttributeModifier.Operation.ADDITION));
        // The shadow attribute is optional: a null or absent registry entry just omits that
        // modifier, while the others are added unconditionally.
        if (ShadowMagicRegistry.SHADOW_SPELL_POWER != null && ShadowMagicRegistry.SHADOW_SPELL_POWER.isPresent()) {
            out.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), modifier(SHADOW, "NEO Body Shadow Power", 0.65, AttributeModifier.Operation.MULTIPLY_BASE));
        }
        out.put(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(), modifier(UNSTABLE, "NEO Body Unstable Power", 0.80, AttributeModifier.Operation.MULTIPLY_BASE));
        // MULTIPLY_BASE adds amount × base. Spell power 1.0 becomes 1.30, and spell resist 1.0
        // becomes 1.0 + 5.0 = 6.0.
        out.put(AttributeRegistry.SPELL_POWER.get(), modifier(SPELL, "NEO Body Spell Power", 0.30, AttributeModifier.Operation.MULTIPLY_BASE));
        out.put(AttributeRegistry.SPELL_RESIST.get(), modifier(RESIST, "NEO Body Spell Resist", 5.0, AttributeModifier.Operation.MULTIPLY_BASE));
        out.put(AttributeRegistry.COOLDOWN_REDUCTION.get(), modifier(COOLDOWN, "NEO Body Cooldown", 0.2, AttributeModifier.Operation.MULTIPLY_BASE));
        return out.build();
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            @Override public boolean canEquip(SlotContext slotContext) { return "body".equals(slotContext.identifier()); }
            @Override public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) {
                // Outside the body slot an empty immutable map is returned; inside it the full
                // set, armor included, goes through withSlotIds.
                return canEquip(slotContext) ? withSlotIds(magicModifiers(true), uuid) : ImmutableMultimap.of();
            }
        });
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        initializeSpellContainer(stack);
        return stack;
    }

    public void initializeSpellContainer(ItemStack stack) {
        // The same guard as the other spell items writes a container only once per stack.
        if (stack != null && !stack.m_41619_() && stack.m_41720_() == this && !ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, true).save(stack);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        initializeSpellContainer(stack);
    }

    private static AttributeModifier modifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        return new AttributeModifier(id, name, amount, operation);
    }

    private static Multimap<Attribute, AttributeModifier> withSlotIds(Multimap<Attribute, AttributeModifier> source, UUID slotId) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> out = ImmutableMultimap.builder();
        source.forEach((attribute, m) -> {
            // XORing each half of the modifier id with the slot UUID gives an id that depends on
            // both, and the same pair always yields the same id, so re-equipping reproduces
            // identical modifiers.
            UUID id = new UUID(m.m_22209_().getMostSignificantBits() ^ slotId.getMostSignificantBits(),
                    m.m_22209_().getLeastSignificantBits() ^ slotId.getLeastSignificantBits());
            // Name, amount and operation are copied unchanged; only the id differs.
            out.put(attribute, new AttributeModifier(id, m.m_22214_(), m.m_22218_(), m.m_22217_()));
        });
        return out.build();
    }

    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // One texture path is returned for every slot and layer type.
        return "chaotic_spells:textures/models/armor/neo_body_layer_1.png";
    }
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Attaches the container before listing five translated lines, each in its own color.
        initializeSpellContainer(stack);
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_body.slot").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_body.magic").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_body.defense").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_body.pipis").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.neo_body.visual").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
