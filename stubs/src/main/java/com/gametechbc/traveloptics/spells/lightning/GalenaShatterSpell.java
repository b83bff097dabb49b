// Stand-in for TravelOptics' GalenaShatterSpell (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package com.gametechbc.traveloptics.spells.lightning;

import java.util.List;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

public class GalenaShatterSpell {
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }
}
