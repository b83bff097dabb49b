/*
 * Global loot modifier that strips disabled or forbidden content from generated loot, removing in
 * place every stack for which shouldRemove is true. shouldRemove checks the item's registry id
 * first and then, for spell containers, the id of each active spell, consulting
 * ExperienceModeStore and ContentAvailability on every call.
 */
package com.example.chaotic_world_content.loot;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class DisabledUnstableContentLootModifier extends LootModifier {
    /**
     * The codec carries only the inherited loot conditions; the modifier has no settings of its
     * own.
     */
    public static final Codec<DisabledUnstableContentLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .apply(instance, DisabledUnstableContentLootModifier::new));

    private DisabledUnstableContentLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        generatedLoot.removeIf(DisabledUnstableContentLootModifier::shouldRemove);
        return generatedLoot;
    }

    public static boolean shouldRemove(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());

        // While content is disabled, any item in the "chaotic_spells" namespace is dropped.
        if (!ExperienceModeStore.contentEnabled() && itemId != null && "chaotic_spells".equals(itemId.m_135827_())) {
            return true;
        }
        // Forbidden automatic-loot items are removed in every mode, while unstable items are
        // removed only while unstable content is disabled. A stack with no registry id skips both
        // item checks.
        if (itemId != null && (ContentAvailability.isForbiddenAutomaticLootItem(itemId)
                || (!ContentAvailability.unstableEnabled() && ContentAvailability.isUnstableItem(itemId)))) {
            return true;
        }
        if (!ISpellContainer.isSpellContainer(stack)) {
            return false;
        }

        ISpellContainer container = ISpellContainer.get(stack);
        // A spell container with at least one matching active spell is removed as a whole. For
        // example, a container item whose own id is outside chaotic_spells but which holds a
        // chaotic_spells spell is dropped while content is disabled. A null container keeps the
        // stack.
        return container != null && container.getActiveSpells().stream()
                .map(slot -> slot.getSpell().getSpellResource())
                .anyMatch(spellId -> (!ExperienceModeStore.contentEnabled()
                                && "chaotic_spells".equals(spellId.m_135827_()))
                        || ContentAvailability.isForbiddenAutomaticLootSpell(spellId)
                        || (!ContentAvailability.unstableEnabled() && ContentAvailability.isUnstableSpell(spellId)));
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
