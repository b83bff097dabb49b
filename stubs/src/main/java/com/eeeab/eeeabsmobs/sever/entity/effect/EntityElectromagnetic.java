// Stand-in for eeeabsmobs's EntityElectromagnetic (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

public class EntityElectromagnetic {
}
