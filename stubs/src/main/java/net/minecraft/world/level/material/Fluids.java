// Stand-in for Minecraft's Fluids (not the real class): only the members this mod calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid();
    public static final Fluid f_76192_ = new Fluid();
    public static final Fluid f_76193_ = new Fluid();
    public static final Fluid f_76194_ = new Fluid();
    public static final Fluid f_76195_ = new Fluid();
}
