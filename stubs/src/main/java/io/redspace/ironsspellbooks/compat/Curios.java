// Stand-in for ISS's Curios (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.compat;

public class Curios {
    public static final String SPELLBOOK_SLOT = "spellbook";
}
