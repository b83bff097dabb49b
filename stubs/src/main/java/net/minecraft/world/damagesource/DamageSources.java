// Stand-in for Minecraft's DamageSources (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new DamageSource, whereas the game's DamageSources builds fixed ones such as
 * generic, magic, fall and freeze once and returns that same object on every call.
 */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    public DamageSource m_269264_() {
        return source(DamageTypes.GENERIC, null, null);
    }

    public DamageSource m_287172_() {
        return source(DamageTypes.GENERIC_KILL, null, null);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.MAGIC, null, null);
    }

    public DamageSource m_269104_(Entity direct, Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return source(attacker instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    public DamageSource m_269036_(Entity direct, Entity causing) {
        return source(DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource fall() {
        return source(DamageTypes.f_268612_, null, null);
    }

    public DamageSource freeze() {
        return source(DamageTypes.FREEZE, null, null);
    }

    public DamageSource arrow(Entity arrow, Entity causing) {
        return source(DamageTypes.ARROW, arrow, causing);
    }
}
