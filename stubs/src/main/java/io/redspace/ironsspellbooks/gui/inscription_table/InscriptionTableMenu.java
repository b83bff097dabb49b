// Stand-in for ISS's InscriptionTableMenu (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.gui.inscription_table;

import net.minecraft.world.inventory.Slot;

public class InscriptionTableMenu {
    private Slot spellBookSlot;

    public Slot getSpellBookSlot() {
        return spellBookSlot;
    }
}
