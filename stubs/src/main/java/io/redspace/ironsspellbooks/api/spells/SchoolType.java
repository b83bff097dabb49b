// Stand-in for ISS's SchoolType (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public class SchoolType {
}
