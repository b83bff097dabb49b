// Stand-in for ISS's MagicSummon (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs;

public interface MagicSummon extends IMagicSummon {
}
