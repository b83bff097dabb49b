// Stand-in for Roaring's BulletEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

public class BulletEntity {
}
