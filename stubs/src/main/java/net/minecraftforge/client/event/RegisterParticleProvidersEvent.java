// Stand-in for Forge's RegisterParticleProvidersEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class RegisterParticleProvidersEvent {
}
