// Stand-in for ISS's SyncManaPacket (not the real class): carries a caster's mana to the client.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;

public class SyncManaPacket {
    private final int mana;

    public SyncManaPacket(MagicData magicData) {
        this.mana = (int) magicData.getMana();
    }

    public int getMana() {
        return mana;
    }
}
