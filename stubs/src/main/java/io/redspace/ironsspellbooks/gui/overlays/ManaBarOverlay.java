// Stand-in for ISS's ManaBarOverlay (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.gui.overlays;

public class ManaBarOverlay {
    public static class Anchor {
    }
}
