// Stand-in for ISS's AttributeContainer (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.item.weapons;

public class AttributeContainer {
}
