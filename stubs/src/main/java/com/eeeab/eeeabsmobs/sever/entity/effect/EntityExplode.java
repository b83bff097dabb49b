// Stand-in for EEEAB's Mobs' EntityExplode (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import net.minecraft.world.entity.Entity;

public class EntityExplode {
    public void doKnockbackEntity(Entity entity, double strength, double x, double y, double z) {
    }
}
