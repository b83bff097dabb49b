// Stand-in for ISS's IMagicSummon (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.entity.mobs;

public class IMagicSummon {
}
