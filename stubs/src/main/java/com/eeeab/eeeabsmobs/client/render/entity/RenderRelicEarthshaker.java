// Stand-in for eeeabsmobs's RenderRelicEarthshaker (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.client.render.entity;

public class RenderRelicEarthshaker {
}
