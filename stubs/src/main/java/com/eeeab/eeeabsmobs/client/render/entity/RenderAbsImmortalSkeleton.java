// Stand-in for eeeabsmobs's RenderAbsImmortalSkeleton (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.client.render.entity;

public class RenderAbsImmortalSkeleton {
}
