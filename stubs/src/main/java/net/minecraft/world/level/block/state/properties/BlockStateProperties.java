// Stand-in for Minecraft's BlockStateProperties (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final EnumProperty<AttachFace> f_61374_ = new EnumProperty<>("face", AttachFace.class);
    public static final DirectionProperty f_61376_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
}
