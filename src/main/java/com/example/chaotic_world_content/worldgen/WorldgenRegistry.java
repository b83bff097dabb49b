/*
 * Registers this package's structure types and structure piece types with Forge through two
 * DeferredRegisters. Each StructureType entry returns its structure's codec, and each piece type
 * rebuilds its piece from saved tag data. register must be called with the mod event bus, or none
 * of these RegistryObjects are filled.
 */
package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.darkworld.world.IcePalaceStructurePiece;
import com.example.chaotic_world_content.darkworld.world.RootsStructurePiece;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class WorldgenRegistry {
    /**
     * Both registers use the "chaotic_spells" namespace, and changing it changes every id below.
     */
    private static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.f_256938_, "chaotic_spells");
    private static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES = DeferredRegister.create(Registries.f_256786_, "chaotic_spells");

    public static final RegistryObject<StructureType<ConditionalJigsawStructure>> CONDITIONAL_JIGSAW =
        STRUCTURE_TYPES.register("conditional_jigsaw", () -> () -> ConditionalJigsawStructure.CODEC);
    public static final RegistryObject<StructureType<RootsStructure>> ROOTS =
        STRUCTURE_TYPES.register("roots", () -> () -> RootsStructure.CODEC);
    public static final RegistryObject<StructureType<IcePalaceStructure>> GLACEIR =
        STRUCTURE_TYPES.register("glaceir", () -> () -> IcePalaceStructure.CODEC);
    public static final RegistryObject<StructureType<IcePalaceStructure>> ICE_PALACE_LEGACY =
        STRUCTURE_TYPES.register("ice_palace", () -> () -> IcePalaceStructure.CODEC);

    public static final RegistryObject<StructurePieceType> ROOTS_PIECE =
        STRUCTURE_PIECES.register("roots", () -> (context, tag) ->
            new RootsStructurePiece(context.f_226956_(), tag));
    public static final RegistryObject<StructurePieceType> GLACEIR_PIECE =
        STRUCTURE_PIECES.register("glaceir", () -> (context, tag) ->
            new IcePalaceStructurePiece(tag));
    public static final RegistryObject<StructurePieceType> ICE_PALACE_PIECE_LEGACY =
        STRUCTURE_PIECES.register("ice_palace", () -> (context, tag) ->
            new IcePalaceStructurePiece(tag));

    private WorldgenRegistry() {}

    public static void register(IEventBus bus) {
        STRUCTURE_TYPES.register(bus);
        STRUCTURE_PIECES.register(bus);
    }
}
