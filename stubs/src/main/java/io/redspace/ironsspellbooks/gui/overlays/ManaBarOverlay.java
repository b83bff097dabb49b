// Stand-in for ISS's ManaBarOverlay (not the real class): only the members this mod calls; nothing is drawn.
package io.redspace.ironsspellbooks.gui.overlays;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.util.Utils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ManaBarOverlay {
    public static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/gui/icons.png");

    public enum Anchor {
        Hunger, XP, Center, TopLeft, TopRight, BottomLeft, BottomRight
    }

    public static boolean shouldShowManaBar(Player player) {
        return Utils.attributeValue(player, AttributeRegistry.MAX_MANA, 0.0D) > 0.0D;
    }
}
