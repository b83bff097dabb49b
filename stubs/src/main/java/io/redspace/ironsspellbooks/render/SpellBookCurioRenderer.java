// Stand-in for ISS's SpellBookCurioRenderer (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.render;

public class SpellBookCurioRenderer {
}
