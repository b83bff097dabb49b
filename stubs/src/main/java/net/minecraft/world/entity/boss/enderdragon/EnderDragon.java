// Stand-in for Minecraft's EnderDragon (not the real class): the dragon with its parts laid around it each tick; no flight or phases.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPart head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
    private final EnderDragonPart neck = new EnderDragonPart(this, "neck", 3.0F, 3.0F);
    private final EnderDragonPart body = new EnderDragonPart(this, "body", 5.0F, 3.0F);
    private final EnderDragonPart tail1 = new EnderDragonPart(this, "tail", 2.0F, 2.0F);
    private final EnderDragonPart tail2 = new EnderDragonPart(this, "tail", 2.0F, 2.0F);
    private final EnderDragonPart tail3 = new EnderDragonPart(this, "tail", 2.0F, 2.0F);
    private final EnderDragonPart wing1 = new EnderDragonPart(this, "wing", 4.0F, 2.0F);
    private final EnderDragonPart wing2 = new EnderDragonPart(this, "wing", 4.0F, 2.0F);
    private final EnderDragonPart[] parts = {head, neck, body, tail1, tail2, tail3, wing1, wing2};

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }

    public EnderDragonPart[] m_31156_() {
        return parts;
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public EnderDragonPart[] getParts() {
        return parts;
    }

    /** As the game's: the dragon itself is not picked, its parts are. */
    @Override
    public boolean m_6087_() {
        return false;
    }

    /** After the living step, the parts are laid around the dragon by its yaw: head and neck ahead, the tail behind, a wing each side. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        double yaw = Math.toRadians(m_146908_());
        double aheadX = -Math.sin(yaw), aheadZ = Math.cos(yaw);
        place(body, aheadX, aheadZ, 0.0D, 0.0D, 0.0D);
        place(neck, aheadX, aheadZ, 4.0D, 0.0D, 1.0D);
        place(head, aheadX, aheadZ, 6.0D, 0.0D, 2.0D);
        place(tail1, aheadX, aheadZ, -3.5D, 0.0D, 0.5D);
        place(tail2, aheadX, aheadZ, -5.5D, 0.0D, 0.5D);
        place(tail3, aheadX, aheadZ, -7.5D, 0.0D, 0.5D);
        place(wing1, aheadX, aheadZ, 0.0D, 4.5D, 2.0D);
        place(wing2, aheadX, aheadZ, 0.0D, -4.5D, 2.0D);
    }

    private void place(EnderDragonPart part, double aheadX, double aheadZ, double ahead, double side, double up) {
        part.m_6034_(m_20185_() + aheadX * ahead - aheadZ * side, m_20186_() + up, m_20189_() + aheadZ * ahead + aheadX * side);
    }
}
