// Stand-in for EEEAB's Mobs' EntityAbsCorpse (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.corpse;

import com.eeeab.eeeabsmobs.sever.entity.EEEABMobLibrary;
import com.eeeab.eeeabsmobs.sever.entity.mob.SummoningEntity;
import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityAbsCorpse extends EEEABMobLibrary implements SummoningEntity<LivingEntity> {
    private LivingEntity owner;
    private UUID ownerUUID;

    public EntityAbsCorpse(EntityType<? extends EntityAbsCorpse> type, Level level) {
        super(type, level);
    }

    @Override
    public LivingEntity getOwner() {
        return owner;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public void afterSpawn() {
    }
}
