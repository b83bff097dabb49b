// Stand-in for Minecraft's BlockPlaceContext (not the real class): a right-click of a block that places a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    /** The clicked block is replaced when it can be (air); otherwise the block goes on the clicked face's side. */
    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43723_(), context.m_43724_(), context.m_43718_());
        this.relativePos = context.m_8083_().m_121945_(context.m_43719_());
        this.replaceClicked = m_43725_().m_8055_(context.m_8083_()).m_247087_();
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** canPlace: the place it goes can be replaced. */
    public boolean m_7059_() {
        return replaceClicked || m_43725_().m_8055_(relativePos).m_247087_();
    }
}
