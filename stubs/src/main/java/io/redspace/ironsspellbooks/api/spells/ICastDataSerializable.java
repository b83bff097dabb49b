// Stand-in for ISS's ICastDataSerializable (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastDataSerializable {
}
