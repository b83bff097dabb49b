// Stand-in for eeeabsmobs's ParticleInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

public class ParticleInit {
}
