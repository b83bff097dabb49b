// Stand-in for ISS's SpellRegistry (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

public class SpellRegistry {
}
