// Stand-in for eeeabsmobs's EntityRelicObserver (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.relicron;

public class EntityRelicObserver {
}
