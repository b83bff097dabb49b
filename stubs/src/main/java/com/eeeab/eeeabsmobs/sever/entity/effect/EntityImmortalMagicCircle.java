// Stand-in for eeeabsmobs's EntityImmortalMagicCircle (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

public class EntityImmortalMagicCircle {
    public static class MagicCircleType {
    }
}
