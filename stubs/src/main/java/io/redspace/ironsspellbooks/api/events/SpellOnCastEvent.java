// Stand-in for ISS's SpellOnCastEvent (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.events;

public class SpellOnCastEvent {
}
