// Stand-in for ISS's SpellBook (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.item;

public class SpellBook {
}
