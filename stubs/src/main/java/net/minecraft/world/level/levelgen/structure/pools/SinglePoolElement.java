// Stand-in for Minecraft's SinglePoolElement (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class SinglePoolElement extends StructurePoolElement {
    /** The element's template: a template id, or a template held directly. */
    protected final Either<ResourceLocation, StructureTemplate> template;

    public SinglePoolElement(Either<ResourceLocation, StructureTemplate> template) {
        this.template = template;
    }
}
