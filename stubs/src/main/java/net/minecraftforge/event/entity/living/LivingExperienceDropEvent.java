// Stand-in for Forge's LivingExperienceDropEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingExperienceDropEvent {
}
