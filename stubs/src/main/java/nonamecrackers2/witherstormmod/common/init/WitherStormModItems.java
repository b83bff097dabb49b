// Stand-in for Wither Storm Mod's WitherStormModItems (not the real class): only the item ids this mod looks up, as plain items.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WitherStormModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "witherstormmod");

    public static final RegistryObject<Item> TAINTED_DUST = ITEMS.register("tainted_dust", () -> new Item(new Item.Properties()));
}
