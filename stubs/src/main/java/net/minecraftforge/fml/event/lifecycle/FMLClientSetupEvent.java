// Stand-in for Forge's FMLClientSetupEvent (not the real class): client setup, posted on the mod bus on the client side.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
