// Stand-in for Wither Storm Mod's TentaclePartEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity.part;

import net.minecraftforge.entity.PartEntity;
import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;

public class TentaclePartEntity extends PartEntity<TentacleEntity> {
    public TentaclePartEntity(TentacleEntity parent) {
        super(parent);
    }
}
