// Stand-in for ISS's CastType (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    INSTANT, LONG, CONTINUOUS
}
