// Stand-in for Minecraft's MapColor (not the real class): only the members this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283772_ = new MapColor();
    public static final MapColor f_283811_ = new MapColor();
    public static final MapColor f_283818_ = new MapColor();
    public static final MapColor f_283869_ = new MapColor();
    public static final MapColor f_283889_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
    public static final MapColor f_283916_ = new MapColor();
    public static final MapColor f_283927_ = new MapColor();
}
