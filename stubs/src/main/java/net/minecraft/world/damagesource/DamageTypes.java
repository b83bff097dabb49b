// Stand-in for Minecraft's DamageTypes (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire");
    public static final ResourceKey<DamageType> f_268566_ = key("lightning_bolt");
    public static final ResourceKey<DamageType> f_268612_ = key("fall");
    /**
     * In this stub several keys are package-private, unlike the game's DamageTypes, where every
     * key is a public constant.
     */
    static final ResourceKey<DamageType> MAGIC = key("magic");
    static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    static final ResourceKey<DamageType> GENERIC = key("generic");
    static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    static final ResourceKey<DamageType> FREEZE = key("freeze");
    static final ResourceKey<DamageType> ARROW = key("arrow");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }
}
