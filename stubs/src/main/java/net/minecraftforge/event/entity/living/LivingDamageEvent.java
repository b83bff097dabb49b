// Stand-in for Forge's LivingDamageEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent {
}
