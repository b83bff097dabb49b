// Stand-in for Roaring's RoaringDarkWorldDeathRedirect (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package net.mcreator.roaring.event;

import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class RoaringDarkWorldDeathRedirect {
    public static void onDrops(LivingDropsEvent event) {
    }
}
