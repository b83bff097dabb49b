// Stand-in for eeeabsmobs's EntityImmortalSkeletonMage (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

public class EntityImmortalSkeletonMage {
}
