// Stand-in for Minecraft's EnderDragonPart (not the real class): one part of the dragon, of its own size, pointing to its dragon.
package net.minecraft.world.entity.boss;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.entity.PartEntity;

public class EnderDragonPart extends PartEntity<EnderDragon> {
    public final EnderDragon f_31010_;
    public final String name;
    private final EntityDimensions size;

    public EnderDragonPart(EnderDragon parent, String name, float width, float height) {
        super(parent);
        this.f_31010_ = parent;
        this.name = name;
        this.size = EntityDimensions.m_20395_(width, height);
        m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return size;
    }

    /** As the game's: a part is what a look or a shot picks, in the dragon's place. */
    @Override
    public boolean m_6087_() {
        return true;
    }
}
