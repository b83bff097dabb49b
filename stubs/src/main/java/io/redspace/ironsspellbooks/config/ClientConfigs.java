// Stand-in for ISS's ClientConfigs (not the real class): the mana bar settings, at their defaults.
package io.redspace.ironsspellbooks.config;

import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;
import java.util.function.Supplier;
import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfigs {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Fixed at Hunger in this stub, with no config entry; in ISS the anchor is a client config
     * option a player can set.
     */
    public static final Supplier<ManaBarOverlay.Anchor> MANA_BAR_ANCHOR = () -> ManaBarOverlay.Anchor.Hunger;
    public static final ForgeConfigSpec.IntValue MANA_BAR_X_OFFSET = BUILDER.defineInRange("manaBarXOffset", 0, -10000, 10000);
    public static final ForgeConfigSpec.IntValue MANA_BAR_Y_OFFSET = BUILDER.defineInRange("manaBarYOffset", 0, -10000, 10000);
    public static final ForgeConfigSpec.BooleanValue MANA_BAR_TEXT_VISIBLE = BUILDER.define("manaBarTextVisible", true);
    public static final ForgeConfigSpec.IntValue MANA_TEXT_X_OFFSET = BUILDER.defineInRange("manaTextXOffset", 0, -10000, 10000);
    public static final ForgeConfigSpec.IntValue MANA_TEXT_Y_OFFSET = BUILDER.defineInRange("manaTextYOffset", 0, -10000, 10000);
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
