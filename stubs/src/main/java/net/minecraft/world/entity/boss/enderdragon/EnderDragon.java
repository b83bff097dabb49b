// Stand-in for Minecraft's EnderDragon (not the real class): only the members this mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPart[] parts;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.parts = new EnderDragonPart[] {new EnderDragonPart(this, "head", 1.0F, 1.0F), new EnderDragonPart(this, "body", 5.0F, 3.0F)};
    }

    public EnderDragonPart[] m_31156_() {
        return parts;
    }
}
