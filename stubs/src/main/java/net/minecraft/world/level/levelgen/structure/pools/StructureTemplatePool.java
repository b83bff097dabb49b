// Stand-in for Minecraft's StructureTemplatePool (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;

public class StructureTemplatePool {
    /** Reads a pool id; the stand-in keeps no pool contents. */
    public static final Codec<Holder<StructureTemplatePool>> f_210555_ =
            Codec.STRING.xmap(id -> Holder.m_205709_(new StructureTemplatePool()), holder -> "");
}
