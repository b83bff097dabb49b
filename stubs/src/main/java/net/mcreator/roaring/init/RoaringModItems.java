// Stand-in for Roaring's RoaringModItems (not the real class): only the registry entries this mod looks up by id.
package net.mcreator.roaring.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers six item ids under the roaring namespace so lookups by id resolve. Each is a plain
 * Item with default properties, with no food, tool or armor behavior.
 */
public class RoaringModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "roaring");

    public static final RegistryObject<Item> SHADE_APPLE = REGISTRY.register("shade_apple", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BLACK_KNIFE_TOOL = REGISTRY.register("black_knife_tool", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ROARING_BLADE_TOOL = REGISTRY.register("roaring_blade_tool", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LIVING_SHADOW = REGISTRY.register("living_shadow", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHADOW_CRYSTAL = REGISTRY.register("shadow_crystal", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHADOW_MANTLE_CHESTPLATE = REGISTRY.register("shadow_mantle_chestplate", () -> new Item(new Item.Properties()));
}
