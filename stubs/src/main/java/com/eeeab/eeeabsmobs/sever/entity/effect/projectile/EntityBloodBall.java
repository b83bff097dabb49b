// Stand-in for eeeabsmobs's EntityBloodBall (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

public class EntityBloodBall {
}
