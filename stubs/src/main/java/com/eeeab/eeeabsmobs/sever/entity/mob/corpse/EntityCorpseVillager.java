// Stand-in for eeeabsmobs's EntityCorpseVillager (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.corpse;

public class EntityCorpseVillager {
}
