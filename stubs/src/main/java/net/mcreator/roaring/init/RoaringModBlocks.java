// Stand-in for Roaring's RoaringModBlocks (not the real class): only the registry entries this mod looks up by id.
package net.mcreator.roaring.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RoaringModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "roaring");

    public static final RegistryObject<Block> DARK_STONE = REGISTRY.register("dark_stone", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SHADOW_BLOCK = REGISTRY.register("shadow_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
