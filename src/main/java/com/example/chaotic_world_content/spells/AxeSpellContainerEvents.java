/*
 * Gives axe stacks a one-slot Iron's Spells spell container and marks each container it creates,
 * so that only those can be taken off again. Three Forge handlers pass stacks to ensureSlot:
 * capability attachment (inside SpellContainerAttachmentGuard.run), tooltips at highest priority,
 * and a player tick that sweeps two inventory lists. When both LightweightConfig buster flags are
 * off, marked stacks lose an empty container and the marker. Otherwise any axe without a container
 * gets one.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds the Iron's Spells slot marker to axes and removes it again when both runtimes are disabled.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AxeSpellContainerEvents {

    /**
     * A boolean in the stack's tag. It is set only beside a container this class created, and
     * removal requires it.
     */
    private static final String SLOT_MARKER = "BielGGAxeSpellSlot";
    private static final TagKey<Item> FORGE_AXES =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "tools/axes"));

    private AxeSpellContainerEvents() {
    }

    @SubscribeEvent
    public static void initializeAxeSpellSlot(AttachCapabilitiesEvent<ItemStack> event) {
        // Capability attachment checks only the item type, the tag and the registry path, never
        // the display name.
        SpellContainerAttachmentGuard.run(() -> ensureSlot(event.getObject(), false));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void initializeAxeTooltipSlot(ItemTooltipEvent event) {
        ensureSlot(event.getItemStack(), true);
    }

    @SubscribeEvent
    public static void initializeExistingAxes(TickEvent.PlayerTickEvent event) {
        // Acts only in the END phase and only when f_19797_ is a multiple of 20, so the sweep runs
        // once per 20 ticks.
        if (event.phase != TickEvent.Phase.END || event.player.f_19797_ % 20 != 0) {
            return;
        }

        for (var stack : event.player.m_150109_().f_35974_) {
            ensureSlot(stack, true);
        }

        for (var stack : event.player.m_150109_().f_35976_) {
            ensureSlot(stack, true);
        }
    }

    public static boolean isAxe(ItemStack stack) {
        return isAxe(stack, true);
    }

    /**
     * AxeItem or the forge:tools/axes tag wins first. Otherwise the lowercased registry path must
     * contain "axe" not followed by a lowercase letter, and must not contain "pickaxe". For
     * example "battleaxe" and "iron_axe" match, while "axes" and "iron_pickaxe" do not. The same
     * test on the display name is the last resort when allowed.
     */
    private static boolean isAxe(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41720_() instanceof AxeItem || stack.m_204117_(FORGE_AXES)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String value = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
        if (value.matches(".*axe(?![a-z]).*") && !value.contains("pickaxe")) {
            return true;
        }
        if (!allowDisplayNameFallback) {
            return false;
        }
        String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
        return name.matches(".*axe(?![a-z]).*") && !name.contains("pickaxe");
    }

    private static void ensureSlot(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41619_() || !isAxe(stack, allowDisplayNameFallback)) {
            return;
        }

        // Read before the config check, so the disable branch knows whether the container is this
        // class's own.
        boolean addedByThisMod = stack.m_41782_() && stack.m_41783_().m_128471_(SLOT_MARKER);
        if (!LightweightConfig.rudeBusterEnabled() && !LightweightConfig.redBusterEnabled()) {
            if (addedByThisMod && ISpellContainer.isSpellContainer(stack)) {
                ISpellContainer container = ISpellContainer.get(stack);
                // A container that still holds an active spell is kept, but the marker below is
                // cleared either way.
                if (container.getActiveSpells().isEmpty()) {
                    ISpellContainer.remove(stack);
                }
            }
            if (stack.m_41782_()) stack.m_41783_().m_128473_(SLOT_MARKER);
            return;
        }

        // An existing container from any other source is left unmarked, so the disable branch will
        // not remove it.
        if (ISpellContainer.isSpellContainer(stack)) return;
        ISpellContainer.create(1, true, false).save(stack);
        stack.m_41784_().m_128379_(SLOT_MARKER, true);
    }
}
