// Stand-in for Vampirism's GeneralEventHandler (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package de.teamlapen.vampirism;

import net.minecraftforge.event.TickEvent;

public class GeneralEventHandler {
    public void onServerTick(TickEvent.ServerTickEvent event) {
    }
}
