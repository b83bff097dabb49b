// Stand-in for Minecraft's PoolElementStructurePiece (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public class PoolElementStructurePiece extends StructurePiece {
    private final StructurePoolElement element;

    public PoolElementStructurePiece(StructurePoolElement element, BoundingBox boundingBox) {
        super(null, 0, boundingBox);
        this.element = element;
    }

    public StructurePoolElement m_209918_() {
        return element;
    }
}
