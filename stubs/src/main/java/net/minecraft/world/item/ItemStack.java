// Stand-in for Minecraft's ItemStack (not the real class): item, count and tag, held for real.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    private java.util.Collection<net.minecraftforge.common.capabilities.ICapabilityProvider> attached = java.util.List.of();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        // Forge's part: a stack of an item gets its capabilities attached as it is made.
        if (this.item != null) {
            net.minecraftforge.event.AttachCapabilitiesEvent<ItemStack> event = new net.minecraftforge.event.AttachCapabilitiesEvent<>(ItemStack.class, this);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
            this.attached = event.getCapabilities().values();
        }
    }

    /** The capability providers the attach event gave this stack (Forge keeps them on the stack). */
    public java.util.Collection<net.minecraftforge.common.capabilities.ICapabilityProvider> attachedCapabilities() {
        return attached;
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    /** getMaxStackSize: how many of the item one stack holds. */
    public int m_41741_() {
        return m_41720_().maxStackSize;
    }

    /** isSameItemSameTags: the same item, with equal tags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.m_41783_(), b.m_41783_());
    }

    /** split: a stack of up to that many taken off this one. */
    public ItemStack m_41620_(int amount) {
        ItemStack taken = m_255036_(Math.min(amount, m_41613_()));
        m_41774_(taken.m_41613_());
        return taken;
    }

    public ItemStack m_41777_() {
        return m_255036_(count);
    }

    public ItemStack m_255036_(int newCount) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, newCount);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Component m_41786_() {
        return Component.m_237115_(m_41720_().descriptionId());
    }

    int damage() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41720_().setDamage(this, damage);
    }

    /**
     * The game's hurtAndBreak: a damageable stack (Forge asks the item) takes the damage, through the item's setDamage;
     * at its maximum it breaks and is used up. Not on the client, nor for a creative player.
     */
    public void hurtAndBreak(int amount, net.minecraft.world.entity.LivingEntity holder) {
        if (holder.m_9236_().f_46443_ || holder instanceof net.minecraft.world.entity.player.Player player && player.m_7500_()
                || !m_41720_().isDamageable(this)) return;
        m_41720_().setDamage(this, damage() + amount);
        if (damage() < m_41720_().maxDamage) {
            standin.HostLog.log("durability", holder + "'s " + this + " is worn to " + damage() + " of " + m_41720_().maxDamage);
            return;
        }
        standin.HostLog.log("durability", holder + "'s " + this + " breaks");
        m_41774_(1);
        m_41720_().setDamage(this, 0);
    }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Forge's part: handlers of ItemAttributeModifierEvent may edit the item's modifiers.
        net.minecraftforge.event.ItemAttributeModifierEvent event =
                new net.minecraftforge.event.ItemAttributeModifierEvent(this, slot, m_41720_().m_7167_(slot));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    public boolean canPerformAction(ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_().descriptionId();
    }
}
