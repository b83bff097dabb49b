// Stand-in for Minecraft's DamageTypeTags (not the real class): only the members this mod calls.
package net.minecraft.tags;

public class DamageTypeTags {
}
