/*
 * Operator commands for editing the Glaceir structure template in a live world. `place` derives
 * the template's minimum corner from an entrance position and pastes the template unrotated there.
 * It records that corner and the current dimension in the placing player's persistent data. `save`
 * reads that record back, captures the same 181×22×203 region into the template and writes it to
 * disk. It then clears the template cache so later generation uses the new blocks. `info` only
 * reports the stored position, so every command after `place` depends on it having run for the
 * same player.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** Operator tools for rebuilding the complete editable Glaceir NBT. */
public final class IcePalaceEditorCommands {
    /**
     * Template id shared by the placement, capture and save steps, so the editor always edits the
     * file world generation loads.
     */
    private static final ResourceLocation TEMPLATE = new ResourceLocation("chaotic_spells", "glaceir");
    /**
     * Keys in the player's persistent data that hold the last placed origin and its dimension id.
     */
    private static final String ORIGIN_X = "bielgg_glaceir_editor_x";
    private static final String ORIGIN_Y = "bielgg_glaceir_editor_y";
    private static final String ORIGIN_Z = "bielgg_glaceir_editor_z";
    private static final String ORIGIN_DIMENSION = "bielgg_glaceir_editor_dimension";

    private IcePalaceEditorCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Requires permission level 2. `place` has two forms: with no argument it uses the
        // source's position floored to a block, otherwise the `entrance` block position.
        dispatcher.register(Commands.m_82127_("glaceir")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("editor")
                        .then(Commands.m_82127_("place")
                                .executes(context -> place(context.getSource(), BlockPos.m_274446_(context.getSource().m_81371_())))
                                .then(Commands.m_82129_("entrance", BlockPosArgument.m_118239_())
                                        .executes(context -> place(context.getSource(),
                                                BlockPosArgument.m_264582_(context, "entrance")))))
                        .then(Commands.m_82127_("save")
                                .executes(context -> save(context.getSource())))
                        .then(Commands.m_82127_("info")
                                .executes(context -> info(context.getSource()))))
        );
    }

    private static int place(CommandSourceStack source, BlockPos entrance) {
        ServerLevel level = source.m_81372_();
        // Subtracting the entrance offset gives the template's minimum corner. For example,
        // entrance (100, 70, 300) minus (47, 21, 198) gives origin (53, 49, 102).
        BlockPos origin = entrance.m_121996_(IcePalaceStructurePiece.ENTRY_LOCAL);
        // Rejects the placement unless the layer below the origin and the top layer origin.y +
        // SIZE_Y both lie inside the level's build range. With origin y 49, this checks y 48
        // through 71.
        if (origin.m_123342_() - 1 < level.m_141937_() || origin.m_123342_() + IcePalaceStructurePiece.SIZE_Y >= level.m_151558_()) {
            source.m_81352_(Component.m_237113_("The complete Glaceir does not fit at this height."));
            return 0;
        }

        // Loads the template through the level's template manager and fails the command if it
        // cannot be found.
        Optional<StructureTemplate> template = level.m_215082_().m_230407_(TEMPLATE);
        if (template.isEmpty()) {
            source.m_81352_(Component.m_237113_("Missing template chaotic_spells:glaceir."));
            return 0;
        }

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74377_(Mirror.NONE)
                .m_74379_(Rotation.NONE)
                .m_74392_(false);
        // Places blocks at the origin, with the origin as pivot, using block-update flags 3.
        template.get().m_230328_(level, origin, origin, settings, level.f_46441_, 3);
        // Only player sources get an origin stored, so `save` and `info` run from the console
        // always report that no origin exists.
        rememberOrigin(source, origin);
        source.m_288197_(() -> Component.m_237113_("Placed the complete editable Glaceir. ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("Origin: " + coordinates(origin) + ".").m_130940_(ChatFormatting.WHITE)), true);
        return 1;
    }

    private static int save(CommandSourceStack source) {
        BlockPos origin = recalledOrigin(source);
        if (origin == null) {
            source.m_81352_(Component.m_237113_("Place Glaceir first with /glaceir editor place."));
            return 0;
        }
        // Non-player sources and records without a stored dimension produce an empty string, which
        // skips the dimension check below.
        String expectedDimension = source.m_81373_() instanceof ServerPlayer player
                ? player.getPersistentData().m_128461_(ORIGIN_DIMENSION) : "";
        String currentDimension = source.m_81372_().m_46472_().m_135782_().toString();
        if (!expectedDimension.isEmpty() && !expectedDimension.equals(currentDimension)) {
            source.m_81352_(Component.m_237113_("Return to " + expectedDimension + " before saving this Glaceir editor region."));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        StructureTemplateManager manager = level.m_215082_();
        // Gets or creates the template entry, so `save` still works after a failed load.
        StructureTemplate template = manager.m_230359_(TEMPLATE);
        Vec3i size = new Vec3i(IcePalaceStructurePiece.SIZE_X, IcePalaceStructurePiece.SIZE_Y, IcePalaceStructurePiece.SIZE_Z);
        // Copies exactly the placed footprint from the recalled origin, without entities, passing
        // air as the block to leave out.
        template.m_163802_(level, origin, size, false, Blocks.f_50016_);
        template.m_74612_(source.m_81368_());
        // Writes the template to disk and reports failure if the write does not succeed.
        if (!manager.m_230416_(TEMPLATE)) {
            source.m_81352_(Component.m_237113_("Could not write the complete Glaceir NBT."));
            return 0;
        }
        // Clears the cached copy so structure pieces generated afterwards read the newly saved
        // blocks instead of the old ones.
        IcePalaceTemplateCache.clear();
        source.m_288197_(() -> Component.m_237113_("Saved one complete editable NBT: ")
                .m_130940_(ChatFormatting.GREEN)
                .m_7220_(Component.m_237113_("generated/chaotic_spells/structures/glaceir.nbt")
                        .m_130940_(ChatFormatting.YELLOW)), true);
        return 1;
    }

    private static int info(CommandSourceStack source) {
        BlockPos origin = recalledOrigin(source);
        if (origin == null) {
            source.m_81352_(Component.m_237113_("No Glaceir editor origin is stored for you yet."));
            return 0;
        }
        // The inverse of the origin calculation in `place`: adding the entrance offset back gives
        // the entrance position.
        BlockPos entrance = origin.m_121955_(IcePalaceStructurePiece.ENTRY_LOCAL);
        source.m_288197_(() -> Component.m_237113_("Glaceir editor: origin " + coordinates(origin)
                + ", entrance " + coordinates(entrance) + ", size 181x22x203."), false);
        return 1;
    }

    private static void rememberOrigin(CommandSourceStack source, BlockPos origin) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) return;
        player.getPersistentData().m_128405_(ORIGIN_X, origin.m_123341_());
        player.getPersistentData().m_128405_(ORIGIN_Y, origin.m_123342_());
        player.getPersistentData().m_128405_(ORIGIN_Z, origin.m_123343_());
        player.getPersistentData().m_128359_(ORIGIN_DIMENSION, source.m_81372_().m_46472_().m_135782_().toString());
    }

    /**
     * Returns null for non-player sources or when any of the three coordinate keys is absent. The
     * dimension is not needed to rebuild the position.
     */
    private static BlockPos recalledOrigin(CommandSourceStack source) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) return null;
        if (!player.getPersistentData().m_128441_(ORIGIN_X)
                || !player.getPersistentData().m_128441_(ORIGIN_Y)
                || !player.getPersistentData().m_128441_(ORIGIN_Z)) {
            return null;
        }
        return new BlockPos(
                player.getPersistentData().m_128451_(ORIGIN_X),
                player.getPersistentData().m_128451_(ORIGIN_Y),
                player.getPersistentData().m_128451_(ORIGIN_Z));
    }

    private static String coordinates(BlockPos pos) {
        return "[" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + "]";
    }
}
