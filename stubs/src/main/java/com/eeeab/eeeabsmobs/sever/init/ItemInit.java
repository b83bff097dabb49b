// Stand-in for EEEAB's Mobs' ItemInit (not the real class): only the item ids this mod looks up, as plain items.
package com.eeeab.eeeabsmobs.sever.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "eeeabsmobs");

    public static final RegistryObject<Item> SOUL_SUMMON_NECKLACE = ITEMS.register("soul_summon_necklace", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BUSTER_GAUNTLET = ITEMS.register("buster_gauntlet", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> DOOMBOLT_BATTLEAXE = ITEMS.register("doombolt_battleaxe", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ANCIENT_DRIVE_CRYSTAL = ITEMS.register("ancient_drive_crystal", () -> new Item(new Item.Properties()));
}
