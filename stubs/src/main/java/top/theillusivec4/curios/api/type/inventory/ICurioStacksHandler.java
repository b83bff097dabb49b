// Stand-in for Curios's ICurioStacksHandler (not the real class): one slot type of an entity (stacks, cosmetic stacks, render flags).
package top.theillusivec4.curios.api.type.inventory;

import java.util.List;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    List<Boolean> getRenders();

    int getSlots();
}
