// Stand-in for Avaritia Neo's main mod class (not the real class): its presence is what marks the Neo backend of mod id "avaritia"; it registers the item ids the mod looks up: the infinity armor as armor of its slot (never wearing out, no values the mod reads), the catalyst as a plain item.
package net.byAqua3.avaritia;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class Avaritia {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "avaritia");

    private static final ArmorMaterial INFINITY = new ArmorMaterial() {
        @Override public int m_266425_(ArmorItem.Type type) { return 0; }
        @Override public int m_7366_(ArmorItem.Type type) { return 0; }
        @Override public int m_6646_() { return 0; }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
        @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
        @Override public String m_6082_() { return "avaritia:infinity"; }
        @Override public float m_6651_() { return 0.0F; }
        @Override public float m_6649_() { return 0.0F; }
    };

    static {
        String[] pieces = {"infinity_helmet", "infinity_chestplate", "infinity_pants", "infinity_boots"};
        for (int i = 0; i < pieces.length; i++) {
            ArmorItem.Type type = ArmorItem.Type.values()[i];
            ITEMS.register(pieces[i], () -> new ArmorItem(INFINITY, type, new Item.Properties()));
        }
        ITEMS.register("infinity_catalyst", () -> new Item(new Item.Properties()));
    }
}
