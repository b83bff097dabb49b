// Stand-in for eeeabsmobs's EntityRealmWarden (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.relicron;

public class EntityRealmWarden {
}
