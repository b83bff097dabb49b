// Stand-in for ISS's RecastInstance (not the real class): an open recast window of one spell.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

public class RecastInstance {
    final String spellId;
    final int spellLevel;
    final int totalRecasts;
    final CastSource castSource;
    final ICastDataSerializable castData;
    int remainingRecasts;
    int ticksRemaining;

    public RecastInstance(String spellId, int spellLevel, int totalRecasts, int ticksToLive, CastSource castSource, ICastDataSerializable castData) {
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.totalRecasts = totalRecasts;
        this.remainingRecasts = totalRecasts - 1;
        this.ticksRemaining = ticksToLive;
        this.castSource = castSource;
        this.castData = castData;
    }

    public ICastDataSerializable getCastData() {
        return castData;
    }
}
