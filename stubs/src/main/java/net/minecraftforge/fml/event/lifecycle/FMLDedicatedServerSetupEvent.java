// Stand-in for Forge's FMLDedicatedServerSetupEvent (not the real class): server setup, posted on the mod bus on a dedicated server.
package net.minecraftforge.fml.event.lifecycle;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
}
