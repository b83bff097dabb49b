// Stand-in for Minecraft's Stats (not the real class): only the members this mod calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>("f_12982_");

    private Stats() {
    }
}
