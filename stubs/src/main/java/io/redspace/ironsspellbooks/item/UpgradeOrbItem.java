// Stand-in for ISS's UpgradeOrbItem (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.item;

public class UpgradeOrbItem {
}
