// Stand-in for Avaritia Neo's main mod class (not the real class): its presence is what marks the Neo backend of mod id "avaritia"; it registers the item ids the mod looks up (armor, catalyst), as plain items.
package net.byAqua3.avaritia;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class Avaritia {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "avaritia");

    static {
        for (String piece : new String[] {"infinity_helmet", "infinity_chestplate", "infinity_pants", "infinity_boots"}) {
            ITEMS.register(piece, () -> new Item(new Item.Properties().m_41487_(1)));
        }
        ITEMS.register("infinity_catalyst", () -> new Item(new Item.Properties()));
    }
}
