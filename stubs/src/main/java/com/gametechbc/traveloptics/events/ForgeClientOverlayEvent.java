// Stand-in for TravelOptics' ForgeClientOverlayEvent (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package com.gametechbc.traveloptics.events;

import net.minecraftforge.client.event.RenderGuiOverlayEvent;

public class ForgeClientOverlayEvent {
    public static void onRenderArmorXpBars(RenderGuiOverlayEvent.Pre event) {
    }
}
