// Stand-in for Minecraft's Explosion (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity direct;
    private final Entity indirect;

    public Explosion(Entity direct, Entity indirect) {
        this.direct = direct;
        this.indirect = indirect;
    }

    public Entity m_253049_() {
        return direct;
    }

    public Entity m_252906_() {
        return indirect;
    }
}
