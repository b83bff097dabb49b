// Stand-in for Cataclysm's Wither_Missile_Entity (not the real class): present so the mod's class-presence checks find it; no members.
package com.github.L_Ender.cataclysm.entity.projectile;

public class Wither_Missile_Entity {
}
