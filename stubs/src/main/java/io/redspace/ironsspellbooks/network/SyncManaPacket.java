// Stand-in for ISS's SyncManaPacket (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.network;

public class SyncManaPacket {
}
