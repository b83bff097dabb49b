// Stand-in for Vampirism's ModParticles (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.core;

public class ModParticles {
}
