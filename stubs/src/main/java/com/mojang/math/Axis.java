// Stand-in for Minecraft's Axis (not the real class): only the members this mod calls.
package com.mojang.math;

public class Axis {
}
