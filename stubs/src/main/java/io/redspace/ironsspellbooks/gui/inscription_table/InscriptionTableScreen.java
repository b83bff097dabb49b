// Stand-in for ISS's InscriptionTableScreen (not the real class): the shape this mod's mixins name (a container screen of the
// table's menu, its spell slots with their positions and buttons, the methods they inject into); nothing opens it here.
package io.redspace.ironsspellbooks.gui.inscription_table;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.player.ClientRenderCache;
import java.util.ArrayList;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.Vec2;

public class InscriptionTableScreen extends AbstractContainerScreen<InscriptionTableMenu> {
    private boolean isDirty = true;
    protected ArrayList<SpellSlotInfo> spellSlots;
    private int selectedSpellIndex = -1;

    public InscriptionTableScreen(InscriptionTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        generateSpellSlots();
    }

    /** One slot per spell the book in the table holds room for, in the rows ISS lays them out in. */
    protected void generateSpellSlots() {
        spellSlots = new ArrayList<>();
        ISpellContainer container = f_97732_.getSpellBookSlot() == null ? null : ISpellContainer.get(f_97732_.getSpellBookSlot().m_7993_());
        for (int row : ClientRenderCache.getRowCounts(container == null ? 0 : container.getMaxSpellCount())) {
            for (int i = 0; i < row; i++) {
                spellSlots.add(new SpellSlotInfo(m_142416_(Button.m_253074_(Component.m_237119_(), button -> { }).m_253136_())));
            }
        }
        selectedSpellIndex = -1;
        isDirty = false;
    }

    protected void renderSpells(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        renderSpells(graphics, mouseX, mouseY);
    }

    static class SpellSlotInfo {
        Vec2 relativePosition = new Vec2(0.0F, 0.0F);
        Button button;

        SpellSlotInfo(Button button) {
            this.button = button;
        }
    }
}
