// Stand-in for ISS's IPresetSpellContainer (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface IPresetSpellContainer {
    void initializeSpellContainer(ItemStack stack);
}
