// Stand-in for eeeabsmobs's RenderRelicObserver (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.client.render.entity;

public class RenderRelicObserver {
}
