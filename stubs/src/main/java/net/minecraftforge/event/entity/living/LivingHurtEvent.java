// Stand-in for Forge's LivingHurtEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
