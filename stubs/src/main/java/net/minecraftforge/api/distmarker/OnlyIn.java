// Stand-in for Forge's OnlyIn (not the real class): only the members this mod calls.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
}
