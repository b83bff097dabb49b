// Stand-in for ISS's UpgradeOrbType (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.item.armor;

public class UpgradeOrbType {
}
