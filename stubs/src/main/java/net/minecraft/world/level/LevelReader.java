// Stand-in for Minecraft's LevelReader (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter {
    RegistryAccess m_9598_();

    default <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Gives null in this stub, unlike the game, which returns a lookup from the level's
        // registries.
        return null;
    }

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    default boolean m_46805_(BlockPos pos) {
        return true;
    }

    default int m_6924_(Heightmap.Types type, int x, int z) {
        // Always the world's bottom in this stub; the game reads the heightmap's top.
        return m_141937_();
    }

    default int m_46803_(BlockPos pos) {
        return 15;
    }

    default boolean m_45786_(Entity entity) {
        return true;
    }

    default boolean m_45756_(Entity entity, AABB box) {
        return true;
    }
}
