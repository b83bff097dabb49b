// Stand-in for eeeabsmobs's EntityAbsCorpse (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.corpse;

public class EntityAbsCorpse {
}
