// Stand-in for Vampirism's FlyingBloodParticleOptions (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.particle;

public class FlyingBloodParticleOptions {
}
