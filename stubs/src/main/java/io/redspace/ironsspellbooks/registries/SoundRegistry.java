// Stand-in for ISS's SoundRegistry (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.registries;

public class SoundRegistry {
}
