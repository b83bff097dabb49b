// Stand-in for Minecraft's MerchantOffers (not the real class): the offer list a villager hands out.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
