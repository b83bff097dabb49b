// Stand-in for Minecraft's MerchantOffer (not the real class): only the members this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack result;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack result) {
        this.baseCostA = baseCostA;
        this.result = result;
    }

    public ItemStack m_45352_() {
        return baseCostA;
    }

    public void m_45353_(int add) {
        specialPriceDiff += add;
    }
}
