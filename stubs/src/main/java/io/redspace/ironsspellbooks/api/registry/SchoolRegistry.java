// Stand-in for ISS's SchoolRegistry (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

public class SchoolRegistry {
}
