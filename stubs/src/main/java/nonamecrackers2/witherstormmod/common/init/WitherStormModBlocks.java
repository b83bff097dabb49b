// Stand-in for Wither Storm Mod's WitherStormModBlocks (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WitherStormModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "witherstormmod");

    public static final RegistryObject<Block> INFECTED_FLESH_BLOCK = BLOCKS.register("infected_flesh_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
