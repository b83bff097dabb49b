// Stand-in for Forge's ProjectileImpactEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

public class ProjectileImpactEvent {
    public static class ImpactResult {
    }
}
