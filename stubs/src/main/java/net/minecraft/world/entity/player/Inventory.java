// Stand-in for Minecraft's Inventory (not the real class): only the members this mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Arrays.asList(filled(36)));
    public final List<ItemStack> armor = new ArrayList<>(Arrays.asList(filled(4)));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Arrays.asList(filled(1)));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return stacks;
    }

    private List<List<ItemStack>> compartments() {
        return List.of(f_35974_, armor, f_35976_);
    }

    ItemStack selectedStack() {
        return f_35974_.get(selected);
    }

    /** The game's inventory tick: each item in each compartment gets its inventory tick, the selected hotbar slot as selected. */
    public void tick() {
        for (List<ItemStack> list : compartments()) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, player.m_9236_(), player, i, list == f_35974_ && i == selected);
            }
        }
    }

    public boolean m_150079_(ItemStack stack) {
        String given = String.valueOf(stack);
        if (!m_36054_(stack)) return false;
        standin.HostLog.log("give", player.m_5446_().getString() + " receives " + given);
        return true;
    }

    /**
     * add: as the game's, the stack first fills the stacks of the same item and tag (the selected one, the off hand's, then
     * the main slots in order), then free main slots; what goes in is taken off it. Whether any went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        int before = stack.m_41613_();
        List<ItemStack> same = new ArrayList<>(List.of(selectedStack(), f_35976_.get(0)));
        same.addAll(f_35974_);
        for (ItemStack held : same) {
            if (held.m_41619_() || !ItemStack.m_150942_(held, stack)) continue;
            int moved = Math.max(0, Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_()));
            held.m_41769_(moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) f_35974_.set(i, stack.m_41620_(stack.m_41741_()));
        }
        return stack.m_41613_() < before;
    }

    public void m_6211_() {
        for (List<ItemStack> list : compartments()) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    public ListTag m_36026_(ListTag out) {
        int base = 0;
        for (List<ItemStack> list : compartments()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).m_41619_()) continue;
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("Slot", base + i);
                list.get(i).m_41739_(tag);
                out.add(tag);
            }
            base += 100;
        }
        return out;
    }

    public void m_36035_(ListTag in) {
        m_6211_();
        for (int i = 0; i < in.size(); i++) {
            CompoundTag tag = in.m_128728_(i);
            int slot = tag.m_128451_("Slot");
            List<ItemStack> list = compartments().get(slot / 100);
            if (slot % 100 < list.size()) list.set(slot % 100, ItemStack.m_41712_(tag));
        }
    }
}
