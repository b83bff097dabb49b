// Stand-in for eeeabsmobs's EntitySurge (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

public class EntitySurge {
}
