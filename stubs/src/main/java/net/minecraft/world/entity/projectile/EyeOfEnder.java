// Stand-in for Minecraft's EyeOfEnder (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EyeOfEnder extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private BlockPos target;

    public EyeOfEnder(EntityType<? extends EyeOfEnder> type, Level level) {
        super(type, level);
    }

    public void m_36972_(ItemStack stack) {
        this.item = stack.m_41777_();
    }

    public void m_36967_(BlockPos target) {
        this.target = target;
    }
}
