// Stand-in for ISS's AttributeRegistry (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.registry;

public class AttributeRegistry {
}
