// Stand-in for Forge's CapabilityProvider (not the real class): base of game objects that carry capabilities (for BlockEntity and the like).
package net.minecraftforge.common.capabilities;

public class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
}
