// Stand-in for Forge's ICapabilityProvider (not the real class): only the members this mod calls.
package net.minecraftforge.common.capabilities;

public class ICapabilityProvider {
}
