// Stand-in for ISS's SpellDamageSource (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.damage;

public class SpellDamageSource {
}
