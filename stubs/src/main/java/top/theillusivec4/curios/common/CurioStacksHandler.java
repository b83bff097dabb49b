// Part of the Curios stand-in (not a real Curios class): one slot type's stacks, cosmetic stacks and render flags.
package top.theillusivec4.curios.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final String identifier;
    private final StackList stacks;
    private final StackList cosmeticStacks;
    private final List<Boolean> renders;

    public CurioStacksHandler(CuriosInventory inventory, String identifier, int size) {
        this.identifier = identifier;
        this.stacks = new StackList(size, inventory);
        this.cosmeticStacks = new StackList(size, null);
        this.renders = new ArrayList<>(Collections.nCopies(size, Boolean.TRUE));
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public IDynamicStackHandler getCosmeticStacks() {
        return cosmeticStacks;
    }

    @Override
    public List<Boolean> getRenders() {
        return renders;
    }

    @Override
    public int getSlots() {
        return stacks.getSlots();
    }

    /** The stacks of this slot type; changes to the worn (non-cosmetic) stacks are reported to the inventory. */
    private final class StackList implements IDynamicStackHandler {
        private final ItemStack[] stacks;
        private final CuriosInventory inventory;

        StackList(int size, CuriosInventory inventory) {
            this.stacks = new ItemStack[size];
            Arrays.fill(this.stacks, ItemStack.f_41583_);
            this.inventory = inventory;
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // Here every set runs the equip handling at once, while Curios finds changed stacks
            // during the wearer's tick and then runs its hooks and posts CurioChangeEvent.
            ItemStack previous = stacks[slot];
            stacks[slot] = stack == null ? ItemStack.f_41583_ : stack;
            if (inventory != null) {
                inventory.onStackChanged(identifier, slot, previous, stacks[slot]);
            }
        }
    }
}
