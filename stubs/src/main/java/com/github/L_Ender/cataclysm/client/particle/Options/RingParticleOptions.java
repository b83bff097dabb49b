// Stand-in for Cataclysm's RingParticleOptions (not the real class): present so the mod's class-presence checks find it; no members.
package com.github.L_Ender.cataclysm.client.particle.Options;

public class RingParticleOptions {
}
