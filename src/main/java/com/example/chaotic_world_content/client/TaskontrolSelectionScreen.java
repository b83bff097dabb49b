/*
 * Lets the player choose which spells an equipped ring should hold, up to one more than their
 * equipped multi-task level. Setup reads the spell list, the ring's stored selection and the
 * limit, drops stored ids that no longer match a spell, and trims the selection to the limit.
 * Rendering draws one scrollable page of rows starting at scroll. A left click toggles a row, then
 * immediately writes the new selection to the ring on the client and sends it to the server. The
 * selected set keeps insertion order, which decides both which ids are trimmed and the order sent.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketTaskontrolSelection;
import com.example.chaotic_world_content.unstable.MultiTaskRuntime;
import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TaskontrolSelectionScreen extends Screen {
    private static final int ROW_HEIGHT = 22;

    private final Screen parent;
    private final List<SpellData> spells = new ArrayList<>();
    /**
     * Insertion order matters: trimming removes the newest additions first, and syncSelection
     * sends ids in this order.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private int limit;
    private int scroll;

    public TaskontrolSelectionScreen(Screen parent) {
        super(Component.m_237115_("screen.chaotic_spells.taskontrol.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        if (f_96541_.f_91074_ != null) {
            // A multi-task level of 1 gives a limit of 2; a limit of 1 or less disables the list
            // in both render and click handling.
            limit = MultiTaskRuntime.getEquippedMultiTaskLevel(f_96541_.f_91074_) + 1;
            spells.clear();
            spells.addAll(MultiTaskRuntime.collectSpells(f_96541_.f_91074_));
            TaskontrolRingItem.getEquippedRing(f_96541_.f_91074_).ifPresent(ring ->
                    selected.addAll(TaskontrolRingItem.getSelectedSpells(ring)));
            selected.removeIf(id -> spells.stream().noneMatch(s -> s.getSpell().getSpellId().equals(id)));
            while (selected.size() > Math.max(0, limit)) {
                // reduce keeps the last element, so each pass removes the most recently added id
                // until the size fits the limit.
                String last = selected.stream().reduce((a, b) -> b).orElse(null);
                selected.remove(last);
            }
        }
        // The back button is centred, 150 pixels wide and 30 pixels above the bottom, and it
        // closes this screen by returning to the parent.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 75, f_96544_ - 30, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 18, 0xFFD75BFF);
        if (limit <= 1) {
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("screen.chaotic_spells.taskontrol.requires_multi_task")
                            .m_130940_(ChatFormatting.RED),
                    f_96543_ / 2, f_96544_ / 2 - 8, 0xFFFF5555);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        graphics.m_280653_(f_96547_,
                Component.m_237110_("screen.chaotic_spells.taskontrol.selected", selected.size(), limit),
                f_96543_ / 2, 34, 0xFFE0E0E0);
        int listLeft = f_96543_ / 2 - 150;
        int listTop = 52;
        // page is the number of 22-pixel rows that fit after 100 pixels of header and footer, with
        // a minimum of 2; a 240-pixel-tall screen gives 140/22 = 6 rows.
        int page = Math.max(2, (f_96544_ - 100) / ROW_HEIGHT);
        int end = Math.min(spells.size(), scroll + page);
        for (int i = scroll; i < end; i++) {
            SpellData data = spells.get(i);
            String id = data.getSpell().getSpellId();
            int y = listTop + (i - scroll) * ROW_HEIGHT;
            boolean active = selected.contains(id);
            boolean hovered = mouseX >= listLeft && mouseX < listLeft + 300
                    && mouseY >= y && mouseY < y + 20;
            graphics.m_280509_(listLeft, y, listLeft + 300, y + 20,
                    active ? 0xCC4A1764 : hovered ? 0xCC34303A : 0xB819171D);
            graphics.m_280637_(listLeft, y, 300, 20, active ? 0xFFFF55FF : 0xFF6A6570);
            // The translation key is built from the spell id with ':' turned into '.'.
            Component name = Component.m_237115_("spell." + id.replace(':', '.'));
            graphics.m_280614_(f_96547_, name, listLeft + 8, y + 6,
                    active ? 0xFFFFA8FF : 0xFFE5E5E5, false);
            graphics.m_280056_(f_96547_, "Lv." + data.getLevel(), listLeft + 260, y + 6,
                    0xFFAAA2B1, false);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && limit > 1) {
            int listLeft = f_96543_ / 2 - 150;
            int listTop = 52;
            // The clickable band ends 48 pixels above the bottom, which leaves the back button's
            // area to the inherited click handling.
            if (mouseX >= listLeft && mouseX < listLeft + 300 && mouseY >= listTop && mouseY < f_96544_ - 48) {
                // Rows are 20 pixels tall on a 22-pixel pitch, so a click in the 2-pixel gap
                // selects the row above. Clicks below the last drawn row of the page do nothing.
                int index = scroll + (int) ((mouseY - listTop) / ROW_HEIGHT);
                if (index >= 0 && index < spells.size() && index < scroll + Math.max(2, (f_96544_ - 100) / ROW_HEIGHT)) {
                    String id = spells.get(index).getSpell().getSpellId();
                    // A present id is removed, and an absent one is added only while the set is
                    // below the limit. A click on an unselected row at the limit therefore changes
                    // nothing but still resyncs.
                    if (!selected.remove(id) && selected.size() < limit) selected.add(id);
                    syncSelection();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        int page = Math.max(2, (f_96544_ - 100) / ROW_HEIGHT);
        // Scrolling up (positive delta) moves one row toward the top. The result is clamped to
        // 0..size-page; for example, 10 spells with a page of 6 allow scroll values 0 to 4.
        scroll = Math.max(0, Math.min(Math.max(0, spells.size() - page), scroll - (int) Math.signum(delta)));
        return true;
    }

    private void syncSelection() {
        // A fixed copy is taken so the ring and the packet receive the same list.
        List<String> ids = List.copyOf(selected);
        if (f_96541_.f_91074_ != null) {
            TaskontrolRingItem.getEquippedRing(f_96541_.f_91074_)
                    .ifPresent(ring -> TaskontrolRingItem.setSelectedSpells(ring, ids));
        }
        // The packet is sent even when no player or ring is present on the client.
        NetworkHandler.CHANNEL.sendToServer(new PacketTaskontrolSelection(ids));
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen instead of leaving no screen open.
        f_96541_.m_91152_(parent);
    }
}
