// Stand-in for Minecraft's OwnableEntity (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity m_269323_();
}
