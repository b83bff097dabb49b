// Stand-in for ISS's MagicPercentAttribute (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.attribute;

public class MagicPercentAttribute {
}
