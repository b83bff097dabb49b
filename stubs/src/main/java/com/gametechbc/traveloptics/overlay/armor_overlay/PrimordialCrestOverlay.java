// Stand-in for TravelOptics' PrimordialCrestOverlay (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package com.gametechbc.traveloptics.overlay.armor_overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

public class PrimordialCrestOverlay {
    public static void render(GuiGraphics gui, Player player, int width, int height) {
    }
}
