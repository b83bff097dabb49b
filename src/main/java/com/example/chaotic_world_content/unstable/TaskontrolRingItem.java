/*
 * Links each ring stack to Curios and keeps the Multi-Task selection as a list of string ids in
 * that stack's tag. Other code reaches the selection only through the static methods:
 * getEquippedRing finds the worn ring, getSelectedSpells copies the ids out and setSelectedSpells
 * overwrites them. Item use runs the equip step on whichever side handles it. It opens the screen
 * only when the level is client side, through a nested class kept apart from common code.
 */
package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.client.TaskontrolSelectionScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.DistExecutor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * A ring curio that stores the spell ids chosen for Multi-Task. Using it puts it on when no such
 * ring is worn, and opens the Taskontrol selection screen on the client.
 */
public final class TaskontrolRingItem extends Item {
    /**
     * Tag key for the id list, used by both getSelectedSpells and setSelectedSpells, so renaming
     * it leaves selections stored on existing rings unread.
     */
    private static final String SELECTED = "TaskontrolSelectedSpells";

    public TaskontrolRingItem(Properties properties) { super(properties.m_41487_(1)); }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own curio wrapper, which hands back that same stack and accepts only
        // slots whose identifier is exactly "ring".
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            @Override public boolean canEquip(SlotContext slot) { return "ring".equals(slot.identifier()); }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A ring used from the hand goes on first, as Curios' right-click equip does, so the
        // choice lands on the worn ring that Multi-Task reads.
        if (getEquippedRing(player).isEmpty()) {
            // Looks up the player's Curios handler and its "ring" stacks, picks the lowest-index
            // slot whose stack reports m_41619_, and places there a one-item part of the held
            // stack. With no handler, no ring slot type or no free slot, nothing is equipped and
            // the use carries on.
            CuriosApi.getCuriosHelper().getCuriosHandler(player).resolve().flatMap(handler -> handler.getStacksHandler("ring")).map(ICurioStacksHandler::getStacks)
                    .ifPresent(rings -> IntStream.range(0, rings.getSlots()).filter(i -> rings.getStackInSlot(i).m_41619_()).findFirst()
                            .ifPresent(i -> rings.setStackInSlot(i, stack.m_41620_(1))));
        }
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientAccess::openSelection);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public static Optional<ItemStack> getEquippedRing(Player player) {
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, stack -> stack.m_41720_() instanceof TaskontrolRingItem)
                .map(SlotResult::stack);
    }

    /**
     * Builds a new list on each call, empty when the stack has no tag or no matching entry under
     * SELECTED, so callers can test isEmpty without a null check; MultiTaskSpell relies on that.
     */
    public static List<String> getSelectedSpells(ItemStack ring) {
        List<String> ids = new ArrayList<>();
        CompoundTag tag = ring.m_41783_();
        if (tag != null && tag.m_128425_(SELECTED, 9)) {
            ListTag list = tag.m_128437_(SELECTED, 8);
            for (int i = 0; i < list.size(); i++) {
                ids.add(list.m_128778_(i));
            }
        }
        return ids;
    }

    /**
     * Replaces the whole stored list rather than merging. Ids are written in the given order with
     * duplicates kept, and an empty input stores an empty list that getSelectedSpells reads back
     * as no selection.
     */
    public static void setSelectedSpells(ItemStack ring, List<String> ids) {
        ListTag list = new ListTag();
        for (String id : ids) {
            list.add(StringTag.m_129297_(id));
        }
        ring.m_41784_().m_128365_(SELECTED, list);
    }

    // Client-only code, kept in its own class so a server never loads it.
    private static final class ClientAccess {
        private static void openSelection() {
            Minecraft minecraft = Minecraft.m_91087_();
            minecraft.m_91152_(new TaskontrolSelectionScreen(minecraft.f_91080_));
        }
    }
}
