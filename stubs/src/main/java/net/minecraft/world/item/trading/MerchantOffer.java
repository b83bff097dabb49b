// Stand-in for Minecraft's MerchantOffer (not the real class): only the members this mod calls.
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
