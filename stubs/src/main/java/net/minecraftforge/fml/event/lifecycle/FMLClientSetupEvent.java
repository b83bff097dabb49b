// Stand-in for Forge's FMLClientSetupEvent (not the real class): only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
