// Stand-in for Minecraft's Blocks (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.function.ToIntFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds shared block constants that other code compares against or places, building each one when
 * the class loads. Only nine of them go into the block registry under minecraft ids: air, lava,
 * oak_log, oak_leaves, stone, fire, soul_fire, campfire and soul_campfire. The rest stay
 * unregistered, unlike the game, which registers every vanilla block, so their toString gives the
 * class name rather than an id. Most constants here are bare Block instances with hardness 1.5 and
 * no properties of their own. In the game each has its own class, shape, sound and behaviour, so
 * code that relies on that behaviour, such as a chest's container, acts differently here. Lava and
 * fire are plain Blocks here, not the game's liquid and fire blocks, so they neither flow nor
 * spread. The last constant takes hardness -1 with a very high resistance, which keeps it from
 * being broken.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_152468_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152469_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152470_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152474_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152479_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152481_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152497_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152549_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152550_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152559_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152560_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152561_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152562_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152589_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152590_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152591_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152592_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_152593_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_220864_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_49990_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_49991_ = register("lava", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_60953_(state -> 15)));
    public static final Block f_49999_ = register("oak_log", new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50034_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60955_()));
    public static final Block f_50055_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50058_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50076_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50079_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50080_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 15)));
    public static final Block f_50084_ = register("soul_fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 10)));
    public static final Block f_50085_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50086_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50087_ = new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F));
    public static final Block f_50092_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50093_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50124_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50125_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50126_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50127_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50132_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50141_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50154_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50165_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50167_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50172_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50185_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50189_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50190_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50192_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50193_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50216_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50221_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50222_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50223_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50249_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50250_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50251_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50282_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50284_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50306_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50309_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50333_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50335_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50354_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50373_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50375_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50398_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50403_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50410_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50413_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50440_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50444_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50454_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50478_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50483_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50488_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50493_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50505_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50546_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50568_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50604_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50615_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50627_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50652_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50655_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50677_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60953_(litEmission(15))));
    public static final Block f_50684_ = register("soul_campfire", new CampfireBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60953_(litEmission(10))));
    public static final Block f_50714_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50745_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50746_ = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F));
    public static final Block f_50752_ = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F));

    /** As vanilla's litBlockEmission: the light of a block while lit, none while not. */
    private static ToIntFunction<BlockState> litEmission(int light) {
        return state -> state.m_61143_(CampfireBlock.f_51227_) ? light : 0;
    }

    /** As vanilla's bootstrap does: the block goes into the block registry under its minecraft id. */
    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
