// Stand-in for eeeabsmobs's EntityInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

public class EntityInit {
}
