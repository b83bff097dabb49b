// Stand-in for ISS's ClientMagicData (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.player;

public class ClientMagicData {
}
