// Stand-in for Minecraft's LootPool (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot;

public class LootPool {
    public static class Builder {
    }
}
