// Stand-in for Forge's LivingEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingEvent {
    public static class LivingTickEvent {
    }
}
