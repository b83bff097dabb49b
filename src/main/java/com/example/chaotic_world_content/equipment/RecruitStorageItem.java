/*
 * Lets a player bottle pacified mobs they own into a storage item and release them later. The item
 * tag keeps only a list of names and recruit ids, while each mob's full data sits in
 * PacifySavedData under the stack's storage id and the recruit id. capture saves the mob's data,
 * appends an entry and takes the mob out of the world. The use handler takes the newest entry,
 * rebuilds the mob in front of the player, and only then drops the entry. Capacity grows with
 * completed advancements and is written to the tag by refreshCapacity, and migrateLegacyEntries
 * moves any entity data still held inline in entries into the saved data, once per stack.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.PacifySavedData;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RecruitStorageItem extends Item {
    /**
     * Capacity is 1 plus one slot per 20 completed advancements, as computed in
     * getCapacityForPlayer.
     */
    private static final int BASE_CAPACITY = 1;
    private static final int ADVANCEMENTS_PER_SLOT = 20;
    private static final String CAPACITY = "RecruitStorageCapacity";
    private static final String OWNER = "RecruitStorageOwner";
    private static final String RECRUITS = "RecruitStorageRecruits";
    private static final String RECRUIT_COUNT = "RecruitStorageRecruitCount";
    private static final String ENTITY = "Entity";
    private static final String NAME = "Name";
    private static final String RECRUIT_ID = "RecruitId";
    /**
     * Game time up to which using the item does nothing; capture sets it and the first use after
     * that time clears it.
     */
    private static final String RELEASE_AFTER = "RecruitStorageReleaseAfter";
    private static final String STORAGE_ID = "RecruitStorageId";
    /**
     * Flag marking that migrateLegacyEntries has already run for this stack.
     */
    private static final String COMPACTED = "RecruitStorageCompacted";

    public RecruitStorageItem(Properties properties) { super(properties); }

    /**
     * Returns PASS unless the stack is this item and the mob is pacified with a
     * BielGGPacifiedOwner id equal to the player's; it returns FAIL when the storage belongs to
     * another player or is full.
     */
    public static InteractionResult capture(ItemStack storage, ServerPlayer player, Mob recruit) {
        if (!(storage.m_41720_() instanceof RecruitStorageItem)
                || !TiredPacifyRuntime.isPacified(recruit)
                || !recruit.getPersistentData().m_128403_("BielGGPacifiedOwner")
                || !player.m_20148_().equals(recruit.getPersistentData().m_128342_("BielGGPacifiedOwner"))) {
            return InteractionResult.PASS;
        }

        CompoundTag root = storage.m_41784_();
        if (root.m_128403_(OWNER) && !player.m_20148_().equals(root.m_128342_(OWNER))) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.not_owner"), true);
            return InteractionResult.FAIL;
        }

        // Capacity is recomputed before the full check so that advancements earned since the last
        // refresh count; this also migrates legacy entries and assigns the storage id.
        refreshCapacity(storage, player);
        UUID storageId = ensureStorageId(root);
        ListTag recruits = root.m_128437_(RECRUITS, 10);
        int capacity = getCapacity(storage);
        // Example: with capacity 2 and two entries already listed, 2 >= 2 rejects the capture.
        if (recruits.size() >= capacity) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.full"), true);
            return InteractionResult.FAIL;
        }

        CompoundTag stored = new CompoundTag();
        // The mob's full data is saved with its type id under "id" so the use handler can rebuild
        // it through EntityType from this tag alone.
        recruit.m_20240_(stored);
        ResourceLocation typeId = EntityType.m_20613_(recruit.m_6095_());
        stored.m_128359_("id", typeId.toString());

        // The item entry holds only the display name and the recruit's UUID; the entity data goes
        // to PacifySavedData under the storage id and that UUID.
        CompoundTag entry = new CompoundTag();
        entry.m_128359_(NAME, recruit.m_5446_().getString());
        entry.m_128362_(RECRUIT_ID, recruit.m_20148_());
        recruits.add(entry);
        root.m_128362_(OWNER, player.m_20148_());
        root.m_128365_(RECRUITS, recruits);
        // RECRUIT_COUNT is kept equal to the list size after every change, and
        // getStoredRecruitCount reads it first.
        root.m_128405_(RECRUIT_COUNT, recruits.size());
        PacifySavedData.get(player.f_8924_).putStoredEntity(storageId, recruit.m_20148_(), stored);
        // Prevent the same right-click from immediately releasing the newly bottled recruit.
        root.m_128356_(RELEASE_AFTER, player.m_9236_().m_46467_() + 2L);
        // The recruit is marked stored and taken out of the world only after its data has been
        // saved.
        PacifySavedData.get(player.f_8924_).setStored(player.m_20148_(), recruit.m_20148_(), true);
        recruit.m_146870_();

        TiredPacifyRuntime.updateBonus(player);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 0.8F, 1.35F);
        player.m_5661_(Component.m_237110_("message.chaotic_spells.recruit_storage.captured",
                entry.m_128461_(NAME)), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack storage = player.m_21120_(hand);
        // On the client the call reports success and does nothing else; all state changes happen
        // on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(storage, true);
        }
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19098_(storage);
        }
        CompoundTag root = storage.m_41783_();
        // Example: after a capture at game time 500, RELEASE_AFTER is 502, so uses at 501 or 502
        // return early, and the first use at 503 clears the key and goes on.
        if (root != null && root.m_128425_(RELEASE_AFTER, 4)) {
            if (level.m_46467_() <= root.m_128454_(RELEASE_AFTER)) {
                return InteractionResultHolder.m_19090_(storage);
            }
            root.m_128473_(RELEASE_AFTER);
        }
        // There is nothing to release when the stack has no tag, no owner or an empty list.
        if (root == null || !root.m_128403_(OWNER) || root.m_128437_(RECRUITS, 10).isEmpty()) {
            return InteractionResultHolder.m_19098_(storage);
        }
        if (!player.m_20148_().equals(root.m_128342_(OWNER))) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.not_owner"), true);
            return InteractionResultHolder.m_19100_(storage);
        }

        // Legacy inline entries are moved into saved data first, so the lookup below finds them.
        migrateLegacyEntries(storage, serverPlayer);
        root = storage.m_41784_();
        UUID storageId = ensureStorageId(root);
        ListTag recruits = root.m_128437_(RECRUITS, 10);

        // Recruits are released last in, first out.
        int index = recruits.size() - 1;
        CompoundTag entry = recruits.m_128728_(index);
        UUID recruitId = entry.m_128403_(RECRUIT_ID) ? entry.m_128342_(RECRUIT_ID) : null;
        CompoundTag stored = recruitId == null
                ? null
                : PacifySavedData.get(serverPlayer.f_8924_).getStoredEntity(storageId, recruitId);
        // Fallback for when saved data has no record but the entry still carries inline entity
        // data: a copy is used and, if the entry has an id, written back so the removal below
        // clears it.
        if (stored == null && entry.m_128425_(ENTITY, 10)) {
            stored = entry.m_128469_(ENTITY).m_6426_();
            if (recruitId != null) {
                PacifySavedData.get(serverPlayer.f_8924_).putStoredEntity(storageId, recruitId, stored);
            }
        }
        // Every failure up to and including the spawn returns before the entry or saved data is
        // touched, so the recruit stays in storage.
        if (stored == null) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.restore_failed"), true);
            return InteractionResultHolder.m_19100_(storage);
        }

        Entity restored = EntityType.m_20645_(stored, serverLevel, entity -> entity);
        if (!(restored instanceof Mob mob)) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.restore_failed"), true);
            return InteractionResultHolder.m_19100_(storage);
        }

        // The spawn point is 2.5 blocks ahead along the player's horizontal facing, using only the
        // x and z of the yaw direction with pitch 0, and 0.15 blocks up.
        Vec3 look = Vec3.m_82498_(0.0F, player.m_146908_());
        Vec3 position = player.m_20182_().m_82520_(look.f_82479_ * 2.5D, 0.15D, look.f_82481_ * 2.5D);
        mob.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, player.m_146908_(), 0.0F);
        // If the first spot fails the level's check for this mob, the mob is moved one block
        // higher with no second check.
        if (!serverLevel.m_45786_(mob)) {
            mob.m_7678_(position.f_82479_, position.f_82480_ + 1.0D, position.f_82481_, player.m_146908_(), 0.0F);
        }
        if (!serverLevel.m_7967_(mob)) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.recruit_storage.restore_failed"), true);
            return InteractionResultHolder.m_19100_(storage);
        }
        // Entries with no recruit id use the spawned mob's UUID for the cleanup below.
        if (recruitId == null) {
            recruitId = mob.m_20148_();
        }

        // The entry is dropped only after the mob has been added to the world.
        recruits.remove(index);
        root.m_128365_(RECRUITS, recruits);
        root.m_128405_(RECRUIT_COUNT, recruits.size());
        PacifySavedData.get(serverPlayer.f_8924_).removeStoredEntity(storageId, recruitId);
        PacifySavedData.get(serverPlayer.f_8924_).setStored(player.m_20148_(), recruitId, false);
        TiredPacifyRuntime.updateBonus(serverPlayer);
        serverLevel.m_5594_(null, mob.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 0.9F, 0.9F);
        player.m_5661_(Component.m_237110_("message.chaotic_spells.recruit_storage.released",
                entry.m_128461_(NAME)), true);
        return InteractionResultHolder.m_19090_(storage);
    }

    /**
     * Returns ids only when owner matches the stack's owner; an untagged or unowned stack gives an
     * empty set, entries without a recruit id are skipped, and duplicate ids collapse into one.
     */
    public static Set<UUID> getStoredRecruitIds(ItemStack storage, UUID owner) {
        CompoundTag root = storage.m_41783_();
        if (root == null || !root.m_128403_(OWNER) || !owner.equals(root.m_128342_(OWNER))) return Set.of();
        ListTag recruits = root.m_128437_(RECRUITS, 10);
        List<UUID> ids = new ArrayList<>();
        for (Tag raw : recruits) {
            CompoundTag entry = (CompoundTag) raw;
            if (entry.m_128403_(RECRUIT_ID)) ids.add(entry.m_128342_(RECRUIT_ID));
        }
        return Set.copyOf(ids);
    }

    /**
     * Returns 0 for an untagged stack or another owner; otherwise it returns the stored count,
     * falling back to the list size when RECRUIT_COUNT is absent, capped at capacity. Example: a
     * count of 4 with capacity 3 returns 3.
     */
    public static int getStoredRecruitCount(ItemStack storage, UUID owner) {
        CompoundTag root = storage.m_41783_();
        if (root == null || !root.m_128403_(OWNER) || !owner.equals(root.m_128342_(OWNER))) return 0;
        int count = root.m_128425_(RECRUIT_COUNT, 3)
                ? root.m_128451_(RECRUIT_COUNT)
                : root.m_128437_(RECRUITS, 10).size();
        return Math.min(getCapacity(storage), count);
    }

    /**
     * Goes on only when markStorageGranted reports a first grant. A storage stack found first in
     * the main inventory, then in the second inventory list, that the player owns or nobody owns
     * only gets its capacity refreshed. Otherwise a new one is created and added, or dropped at
     * the player if adding fails.
     */
    public static void grantOnFirstPacify(ServerPlayer player) {
        if (!PacifySavedData.get(player.f_8924_).markStorageGranted(player.m_20148_())) return;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (isOwnedOrUnclaimed(stack, player)) {
                refreshCapacity(stack, player);
                return;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (isOwnedOrUnclaimed(stack, player)) {
                refreshCapacity(stack, player);
                return;
            }
        }
        ItemStack storage = new ItemStack(ShadowMagicRegistry.RECRUIT_STORAGE.get());
        refreshCapacity(storage, player);
        if (!player.m_150109_().m_150079_(storage)) {
            player.m_36176_(storage, false);
        }
    }

    /**
     * A stack with no tag or no owner counts as unclaimed.
     */
    private static boolean isOwnedOrUnclaimed(ItemStack stack, ServerPlayer player) {
        if (!(stack.m_41720_() instanceof RecruitStorageItem)) return false;
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128403_(OWNER) || player.m_20148_().equals(tag.m_128342_(OWNER));
    }

    /**
     * Counts every server advancement the player has completed. Example: 45 completed gives 1 + 45
     * / 20 = 3, and 19 completed gives 1.
     */
    public static int getCapacityForPlayer(ServerPlayer player) {
        int completed = 0;
        for (Advancement holder : player.f_8924_.m_129889_().m_136028_()) {
            if (player.m_8960_().m_135996_(holder).m_8193_()) completed++;
        }
        return BASE_CAPACITY + completed / ADVANCEMENTS_PER_SLOT;
    }

    /**
     * Does nothing for other items or for a stack owned by another player. It never sets the
     * owner; it only migrates entries, assigns the storage id and updates capacity.
     */
    public static void refreshCapacity(ItemStack storage, ServerPlayer player) {
        if (!(storage.m_41720_() instanceof RecruitStorageItem)) return;
        CompoundTag root = storage.m_41784_();
        if (root.m_128403_(OWNER) && !player.m_20148_().equals(root.m_128342_(OWNER))) return;
        migrateLegacyEntries(storage, player);
        root = storage.m_41784_();
        ensureStorageId(root);
        int capacity = getCapacityForPlayer(player);
        // Written only when the value differs, so an unchanged tag is left as it is.
        if (root.m_128451_(CAPACITY) != capacity) root.m_128405_(CAPACITY, capacity);
    }

    /**
     * A random id is assigned once per stack and kept in its tag; it keys this stack's records in
     * PacifySavedData.
     */
    private static UUID ensureStorageId(CompoundTag root) {
        if (!root.m_128403_(STORAGE_ID)) root.m_128362_(STORAGE_ID, UUID.randomUUID());
        return root.m_128342_(STORAGE_ID);
    }

    /**
     * Stacks without a tag return without setting the flag. Each entry still holding Entity data
     * gets a recruit id if it lacks one, has its data copied to saved data, and loses the inline
     * copy.
     */
    private static void migrateLegacyEntries(ItemStack storage, ServerPlayer player) {
        CompoundTag root = storage.m_41783_();
        if (root == null) return;
        if (root.m_128471_(COMPACTED)) return;
        UUID storageId = ensureStorageId(root);
        PacifySavedData data = PacifySavedData.get(player.f_8924_);
        ListTag recruits = root.m_128437_(RECRUITS, 10);
        for (Tag raw : recruits) {
            CompoundTag entry = (CompoundTag) raw;
            if (!entry.m_128425_(ENTITY, 10)) continue;
            UUID recruitId = entry.m_128403_(RECRUIT_ID) ? entry.m_128342_(RECRUIT_ID) : UUID.randomUUID();
            entry.m_128362_(RECRUIT_ID, recruitId);
            data.putStoredEntity(storageId, recruitId, entry.m_128469_(ENTITY));
            entry.m_128473_(ENTITY);
        }
        root.m_128379_(COMPACTED, true);
        root.m_128365_(RECRUITS, recruits);
    }

    /**
     * No tag, a missing capacity or a value of 0 or below all give BASE_CAPACITY.
     */
    private static int getCapacity(ItemStack storage) {
        CompoundTag root = storage.m_41783_();
        return root == null ? BASE_CAPACITY : Math.max(BASE_CAPACITY, root.m_128451_(CAPACITY) > 0 ? root.m_128451_(CAPACITY) : BASE_CAPACITY);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // Reads only the item tag, so it needs no server data.
        ListTag recruits = tag == null ? new ListTag() : tag.m_128437_(RECRUITS, 10);
        int capacity = getCapacity(stack);
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.recruit_storage.capacity", recruits.size(),
                capacity, Math.max(0, capacity - recruits.size())).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.recruit_storage.advancement_capacity", ADVANCEMENTS_PER_SLOT)
                .m_130940_(ChatFormatting.GRAY));
        if (recruits.isEmpty()) return;
        // The recruit list appears only while Shift is held.
        if (!Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("tooltip.chaotic_spells.recruit_storage.hold_shift")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.recruit_storage.recruits").m_130940_(ChatFormatting.GOLD));
        // Names are grouped in first-seen order, so two entries with the same name show once with
        // " x2".
        Map<String, Integer> recruitCounts = new LinkedHashMap<>();
        int tooltipLimit = 64;
        int shown = 0;
        for (Tag raw : recruits) {
            // Only the first 64 entries are counted; with 70 entries, the first 64 are grouped and
            // "... and 6 more" is added.
            if (shown++ >= tooltipLimit) break;
            CompoundTag entry = (CompoundTag) raw;
            recruitCounts.merge(entry.m_128461_(NAME), 1, Integer::sum);
        }
        for (Map.Entry<String, Integer> entry : recruitCounts.entrySet()) {
            String count = entry.getValue() > 1 ? " x" + entry.getValue() : "";
            tooltip.add(Component.m_237113_(" - " + entry.getKey() + count).m_130940_(ChatFormatting.BLUE));
        }
        if (recruits.size() > tooltipLimit) {
            tooltip.add(Component.m_237113_("... and " + (recruits.size() - tooltipLimit) + " more")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
