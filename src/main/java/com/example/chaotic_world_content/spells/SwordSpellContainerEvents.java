/*
 * Decides whether an item stack counts as a sword and adds or removes a spell container on it to
 * match the config flag. Sword detection checks the item class, the forge swords tag, two fixed
 * ids and the id path, and optionally the display name. Attachment checks skip the display-name
 * test, while tooltip rendering and a once-per-second scan of the player's main and offhand slots
 * allow it.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gives swords a one-slot Iron's Spellbooks spell container while X Slash is enabled.
 *
 * The slot is ensured on capability attachment, on tooltip rendering and periodically
 * for player inventories. When X Slash is disabled, an empty container that this class
 * added is removed again.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SwordSpellContainerEvents {
    /**
     * Boolean tag written on stacks whose container was added here; it decides whether disabling
     * the feature may remove the container.
     */
    private static final String SLOT_MARKER = "SampleSwordSpellSlot";
    private static final ResourceLocation ROARING_BLADE = new ResourceLocation("roaring", "roaring_blade_tool");
    private static final ResourceLocation BLACK_KNIFE = new ResourceLocation("roaring", "black_knife_tool");
    private static final TagKey<Item> FORGE_SWORDS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "tools/swords"));

    private SwordSpellContainerEvents() {
    }

    @SubscribeEvent
    public static void initializeSwordSpellSlot(AttachCapabilitiesEvent<ItemStack> event) {
        // At capability attachment the display name is not consulted, and the work runs inside
        // SpellContainerAttachmentGuard.run.
        SpellContainerAttachmentGuard.run(() ->
                ensureSlot(event.getObject(), false));
    }

    /**
     * Highest priority makes the slot exist before listeners at lower priority handle the same
     * tooltip.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void initializeSwordTooltipSlot(ItemTooltipEvent event) {
        ensureSlot(event.getItemStack(), true);
    }

    @SubscribeEvent
    public static void initializeExistingSwords(TickEvent.PlayerTickEvent event) {
        // Runs at the end phase every 20 ticks of the player's age.
        if (event.phase != TickEvent.Phase.END || event.player.f_19797_ % 20 != 0) return;

        // Only the main inventory and the offhand are scanned; armor slots are not.
        for (ItemStack stack : event.player.m_150109_().f_35974_) {
            ensureSlot(stack, true);
        }
        for (ItemStack stack : event.player.m_150109_().f_35976_) {
            ensureSlot(stack, true);
        }
    }

    public static boolean isSword(ItemStack stack) {
        return isSword(stack, true);
    }

    private static boolean isSword(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41720_() instanceof SwordItem || stack.m_204117_(FORGE_SWORDS)) return true;

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (ROARING_BLADE.equals(id) || BLACK_KNIFE.equals(id)) return true;
        // A missing registry id becomes an empty path, which never matches; an id path such as
        // "frost_sword_mk2" matches because it contains "sword".
        String path = id == null ? "" : id.m_135815_().toLowerCase(java.util.Locale.ROOT);
        if (path.contains("sword")) return true;

        // A stack renamed to anything containing "sword", in any case, counts only when the
        // fallback is allowed.
        return allowDisplayNameFallback
                && stack.m_41786_().getString().toLowerCase(java.util.Locale.ROOT).contains("sword");
    }

    private static void ensureSlot(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41619_() || !isSword(stack, allowDisplayNameFallback)) return;
        // A missing tag and a missing marker both read as not added here.
        boolean addedByThisMod = stack.m_41782_() && stack.m_41783_().m_128471_(SLOT_MARKER);

        if (!LightweightConfig.xSlashEnabled()) {
            // Only an empty container this class added is removed; one holding spells is kept,
            // while the marker is cleared either way.
            if (addedByThisMod && ISpellContainer.isSpellContainer(stack)
                    && ISpellContainer.get(stack).getActiveSpells().isEmpty()) {
                ISpellContainer.remove(stack);
            }
            if (stack.m_41782_()) stack.m_41783_().m_128473_(SLOT_MARKER);
            return;
        }

        // Any existing container, including one from another source, is left as it is and is not
        // marked.
        if (ISpellContainer.isSpellContainer(stack)) return;

        // Existing containers are left alone; the marker records that this slot was added
        // here so it can be removed when the feature is turned off.
        ISpellContainer.create(1, true, false).save(stack);
        // The marker is written only after the new one-slot container is saved, creating the
        // stack's tag if it has none.
        stack.m_41784_().m_128379_(SLOT_MARKER, true);
    }
}
