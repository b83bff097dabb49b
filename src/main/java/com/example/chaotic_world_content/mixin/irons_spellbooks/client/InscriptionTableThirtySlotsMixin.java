/*
 * Pages the inscription table's spell slots so a spellbook can show up to 30 of them. The slot
 * count given to the row layout is raised to the book's capacity, and each slot is laid out on its
 * page around one shared center. Slots off the current page have their buttons hidden. While
 * renderSpells runs, spellSlots and selectedSpellIndex are swapped for a copy of the current page
 * and its local selection, then restored at its return, so the screen's own drawing code sees one
 * page. Two arrow buttons and a page counter appear when there is more than one page.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks.client;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.gui.inscription_table.InscriptionTableMenu;
import io.redspace.ironsspellbooks.gui.inscription_table.InscriptionTableScreen;
import io.redspace.ironsspellbooks.player.ClientRenderCache;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = InscriptionTableScreen.class, remap = false)
public abstract class InscriptionTableThirtySlotsMixin extends AbstractContainerScreen<InscriptionTableMenu> {

    @Shadow
    private boolean isDirty;

    @Shadow
    protected ArrayList<Object> spellSlots;

    @Shadow
    private int selectedSpellIndex;

    /**
     * Slots per page unless fantasy_ending is loaded, in which case the next constant applies.
     */
    @Unique
    private static final int BIELGG_SPELLS$DEFAULT_PAGE_SIZE = 15;

    @Unique
    private static final int BIELGG_SPELLS$FANTASY_ENDING_PAGE_SIZE = 20;

    /**
     * Zero-based current page, clamped by updatePageLayout whenever the slot count shrinks.
     */
    @Unique
    private int bielggSpells$page;

    @Unique
    private Button bielggSpells$previousPage;

    @Unique
    private Button bielggSpells$nextPage;

    /**
     * Holds the full slot list while renderSpells sees only one page; non-null only between the
     * head and return hooks of a paginated render.
     */
    @Unique
    private ArrayList<Object> bielggSpells$fullSlotsDuringRender;

    /**
     * The selection index into the full list, saved so it can be restored after rendering.
     */
    @Unique
    private int bielggSpells$globalSelectionDuringRender;

    @Shadow
    protected abstract void generateSpellSlots();

    protected InscriptionTableThirtySlotsMixin(InscriptionTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Tell the client layout code how many spell slots this bound spellbook can hold.
     */
    @ModifyArg(
            method = "generateSpellSlots",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/redspace/ironsspellbooks/player/ClientRenderCache;getRowCounts(I)[I"
            ),
            index = 0
    )
    private int bielggSpells$useActualSpellbookCapacity(int originalAmount) {
        // The screen's menu is cast to InscriptionTableMenu to reach the spellbook slot.
        Slot spellbook = ((InscriptionTableMenu) this.f_97732_).getSpellBookSlot();

        ISpellContainer spellContainer = ISpellContainer.get(spellbook.m_7993_());
        if (spellContainer == null) {
            return originalAmount;
        }

        // The capacity is capped at 30, so a book holding 40 lays out 30 slots and one holding 12
        // lays out 12; without a spell container the original count is kept.
        return Math.min(spellContainer.getMaxSpellCount(), 30);
    }

    /**
     * At the end of this screen method, two 12x12 arrow buttons are added at the top of the panel,
     * and the current page is laid out once they exist.
     */
    @Inject(method = "m_7856_", at = @At("RETURN"))
    private void bielggSpells$addPageControls(CallbackInfo ci) {
        this.bielggSpells$previousPage = this.m_142416_(Button
                .m_253074_(Component.m_237113_("<"), button -> {
                    if (this.bielggSpells$page > 0) {
                        this.bielggSpells$page--;
                        this.bielggSpells$updatePageLayout();
                    }
                })
                .m_252987_(this.f_97735_ + 132, this.f_97736_ + 4, 12, 12)
                .m_253136_());

        this.bielggSpells$nextPage = this.m_142416_(Button
                .m_253074_(Component.m_237113_(">"), button -> {
                    // Next is ignored on the last page, for example page index 1 of 2.
                    if (this.bielggSpells$page < this.bielggSpells$pageCount() - 1) {
                        this.bielggSpells$page++;
                        this.bielggSpells$updatePageLayout();
                    }
                })
                .m_252987_(this.f_97735_ + 164, this.f_97736_ + 4, 12, 12)
                .m_253136_());

        this.bielggSpells$updatePageLayout();
    }

    /**
     * Each slot regeneration rebuilds the positions from scratch, so the page layout is applied
     * again straight after it.
     */
    @Inject(method = "generateSpellSlots", at = @At("RETURN"))
    private void bielggSpells$paginateGeneratedSlots(CallbackInfo ci) {
        this.bielggSpells$updatePageLayout();
    }

    @Inject(method = "renderSpells", at = @At("HEAD"))
    private void bielggSpells$showCurrentPageOnly(GuiGraphics graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Regenerate pending slots before slicing out the visible page.
        if (this.isDirty) {
            // generateSpellSlots also fires the return hook above, so slots are laid out for
            // paging before the page is sliced.
            this.generateSpellSlots();
        }

        int pageSize = this.bielggSpells$pageSize();
        // With no split there is nothing to restore, and fullSlotsDuringRender stays null, so the
        // return hook does nothing.
        if (this.spellSlots.size() <= pageSize) {
            // Everything fits on a single page.
            return;
        }

        this.bielggSpells$fullSlotsDuringRender = this.spellSlots;
        this.bielggSpells$globalSelectionDuringRender = this.selectedSpellIndex;

        // For example, with page size 15 and page index 1, slots 15 to 29 are drawn.
        int start = this.bielggSpells$page * pageSize;
        int end = Math.min(start + pageSize, this.spellSlots.size());

        // Temporary copy of the current page; the full list is restored after rendering.
        this.spellSlots = new ArrayList<>(this.spellSlots.subList(start, end));

        // The selection becomes page-local: with start 15, index 17 becomes 2, and index 3 becomes
        // -1 for this render.
        if (this.selectedSpellIndex < start || this.selectedSpellIndex >= end) {
            this.selectedSpellIndex = -1;
        } else {
            this.selectedSpellIndex -= start;
        }
    }

    @Inject(method = "renderSpells", at = @At("RETURN"))
    private void bielggSpells$restoreAllSlots(GuiGraphics graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Only restores when the head hook actually swapped the list.
        if (this.bielggSpells$fullSlotsDuringRender == null) {
            return;
        }

        this.spellSlots = this.bielggSpells$fullSlotsDuringRender;
        this.selectedSpellIndex = this.bielggSpells$globalSelectionDuringRender;
        this.bielggSpells$fullSlotsDuringRender = null;
    }

    /**
     * After this screen method finishes, draws "current/total" in grey between the arrows, for
     * example "2/2"; nothing is drawn for a single page.
     */
    @Inject(method = "m_7286_", at = @At("TAIL"))
    private void bielggSpells$renderPageNumber(
            GuiGraphics graphics,
            float partialTicks,
            int mouseX,
            int mouseY,
            CallbackInfo ci
    ) {
        int pageCount = this.bielggSpells$pageCount();
        if (pageCount <= 1) {
            return;
        }

        graphics.m_280653_(
                this.f_96547_,
                Component.m_237113_((this.bielggSpells$page + 1) + "/" + pageCount),
                this.f_97735_ + 154,
                this.f_97736_ + 6,
                0xA8A8A8
        );
    }

    /**
     * Ceiling division with at least one page: 30 slots at size 15 give 2, 16 give 2, and 0 give
     * 1.
     */
    @Unique
    private int bielggSpells$pageCount() {
        int pageSize = this.bielggSpells$pageSize();
        return Math.max(1, (this.spellSlots.size() + pageSize - 1) / pageSize);
    }

    @Unique
    private int bielggSpells$pageSize() {
        return ModList.get().isLoaded("fantasy_ending")
                ? BIELGG_SPELLS$FANTASY_ENDING_PAGE_SIZE
                : BIELGG_SPELLS$DEFAULT_PAGE_SIZE;
    }

    /**
     * Positions every slot on its own page and then sets which buttons are active; a null slot
     * list means slots are not generated yet.
     */
    @Unique
    private void bielggSpells$updatePageLayout() {
        if (this.spellSlots == null) {
            return;
        }

        int pageSize = this.bielggSpells$pageSize();
        int pageCount = this.bielggSpells$pageCount();
        // Keeps the page in range after the slot count drops, for example page 1 with only 10
        // slots moves to page 0.
        this.bielggSpells$page = Math.min(this.bielggSpells$page, pageCount - 1);

        for (int page = 0; page < pageCount; page++) {
            int pageStart = page * pageSize;
            // The last page may be partial, for example 25 slots at size 15 leave 10 on page 1.
            int pageAmount = Math.min(pageSize, this.spellSlots.size() - pageStart);
            if (pageAmount <= 0) {
                continue;
            }

            int[] rows = ClientRenderCache.getRowCounts(pageAmount);
            // The page height counts 19 pixels for each non-empty row, so the block is centered
            // vertically.
            int pageHeight = 0;
            for (int rowCount : rows) {
                if (rowCount <= 0) {
                    continue;
                }
                pageHeight += 19;
            }

            int slotOnPage = 0;
            // Relies on the row counts from getRowCounts summing to at most pageAmount, since each
            // slot's index is pageStart plus its running place on the page.
            for (int row = 0; row < rows.length; row++) {
                int rowWidth = rows[row] * 19;
                for (int column = 0; column < rows[row]; column++) {
                    int globalIndex = pageStart + slotOnPage++;
                    InscriptionSpellSlotInfoAccessor slot =
                            (InscriptionSpellSlotInfoAccessor) this.spellSlots.get(globalIndex);

                    // Rows are centered horizontally: a row of 5 is 95 wide, so x runs from -47.5
                    // to 28.5 in steps of 19.
                    slot.bielggSpells$setRelativePosition(new Vec2(
                            -rowWidth / 2.0f + column * 19.0f,
                            row * 19.0f - pageHeight / 2.0f
                    ));
                }
            }
        }

        // Every page shares the same positions, so only these flags keep the pages apart.
        boolean paginated = this.spellSlots.size() > pageSize;
        int start = this.bielggSpells$page * pageSize;
        int end = Math.min(start + pageSize, this.spellSlots.size());

        for (int index = 0; index < this.spellSlots.size(); index++) {
            Button button = ((InscriptionSpellSlotInfoAccessor) this.spellSlots.get(index)).bielggSpells$getButton();
            // Without paging every slot is shown; with paging only indices in [start, end) are
            // shown.
            boolean visibleOnPage = !paginated || (index >= start && index < end);
            button.f_93624_ = visibleOnPage;
            button.f_93623_ = visibleOnPage;
        }

        // The arrows stay null until the screen's init hook has run; each shows only when paged
        // and is enabled only if a page exists in its direction.
        if (this.bielggSpells$previousPage != null) {
            this.bielggSpells$previousPage.f_93624_ = paginated;
            this.bielggSpells$previousPage.f_93623_ = paginated && this.bielggSpells$page > 0;
        }
        if (this.bielggSpells$nextPage != null) {
            this.bielggSpells$nextPage.f_93624_ = paginated;
            this.bielggSpells$nextPage.f_93623_ = paginated && this.bielggSpells$page < pageCount - 1;
        }
    }
}
