// Stand-in for ISS's CancelCastPacket (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.network.casting;

public class CancelCastPacket {
}
