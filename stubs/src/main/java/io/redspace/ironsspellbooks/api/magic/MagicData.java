// Stand-in for ISS's MagicData (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.api.magic;

public class MagicData {
}
