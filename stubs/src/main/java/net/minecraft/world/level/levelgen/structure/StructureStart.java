// Stand-in for Minecraft's StructureStart (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    private final List<StructurePiece> pieces;
    private final BoundingBox box;

    public StructureStart(List<StructurePiece> pieces, BoundingBox box) {
        this.pieces = pieces;
        this.box = box;
    }

    public BoundingBox m_73601_() {
        return box;
    }

    public List<StructurePiece> m_73602_() {
        return pieces;
    }

    public boolean m_73603_() {
        return !pieces.isEmpty();
    }
}
