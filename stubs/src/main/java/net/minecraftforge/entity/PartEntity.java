// Stand-in for Forge's PartEntity (not the real class): only the members this mod calls.
package net.minecraftforge.entity;

public class PartEntity {
}
