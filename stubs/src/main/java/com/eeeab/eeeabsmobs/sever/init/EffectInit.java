// Stand-in for eeeabsmobs's EffectInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

public class EffectInit {
}
