// Stand-in for eeeabsmobs's SummoningEntity (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob;

public class SummoningEntity<T> {
}
