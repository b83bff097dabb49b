// Stand-in for eeeabsmobs's SoundInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

public class SoundInit {
}
