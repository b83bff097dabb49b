// Stand-in for Roaring's PrismEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class PrismEntity extends Monster {
    private String texture = "prism";

    public PrismEntity(EntityType<? extends PrismEntity> type, Level level) {
        super(type, level);
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
