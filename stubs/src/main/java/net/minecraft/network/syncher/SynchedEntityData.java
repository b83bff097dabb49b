// Stand-in for Minecraft's SynchedEntityData (not the real class): only the members this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /**
     * The game numbers ids per entity class, following the owner's class chain, and caps them at
     * 254; this stub ignores the owner and takes one global counter.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor)) {
            throw new IllegalArgumentException("Duplicate id value for " + accessor + "!");
        }
        values.put(accessor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Unknown data accessor " + accessor);
        }
        return (T) values.get(accessor);
    }

    /** The host's sync: takes each of the other copy's values, as the game's data packet assigns them. */
    @SuppressWarnings("unchecked")
    public void assignFrom(SynchedEntityData other) {
        other.values.forEach((accessor, value) -> {
            if (values.containsKey(accessor)) m_135381_((EntityDataAccessor<Object>) accessor, value);
        });
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        Object old = m_135370_(accessor);
        if (!Objects.equals(old, value)) {
            values.put(accessor, value);
            entity.m_7350_(accessor);
        }
    }
}
