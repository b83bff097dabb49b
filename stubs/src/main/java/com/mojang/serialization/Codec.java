// Stand-in for DataFixerUpper's Codec (not the real library): decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

@FunctionalInterface
public interface Codec<T> {
    Codec<String> STRING = json -> json.isJsonPrimitive() ? DataResult.success(json.getAsString()) : DataResult.error("Not a string: " + json);
    Codec<Integer> INT = json -> {
        try {
            return DataResult.success(json.getAsInt());
        } catch (RuntimeException e) {
            return DataResult.error("Not a number: " + json);
        }
    };

    DataResult<T> parse(JsonElement json);

    static Codec<Integer> intRange(int min, int max) {
        return json -> INT.parse(json).result()
                .map(value -> value >= min && value <= max ? DataResult.success(value) : DataResult.<Integer>error("Value " + value + " outside of range [" + min + ":" + max + "]"))
                .orElseGet(() -> DataResult.error("Not a number: " + json));
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return json -> DataResult.success(value.get());
    }

    /**
     * This stub only decodes, so the from function is ignored; DataFixerUpper's xmap also uses it
     * to turn S back into T when encoding.
     */
    default <S> Codec<S> xmap(Function<? super T, ? extends S> to, Function<? super S, ? extends T> from) {
        return json -> parse(json).map(to);
    }

    default MapCodec<T> fieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name)) : DataResult.error("No key " + name));
    }

    default MapCodec<Optional<T>> optionalFieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name)).map(Optional::of) : DataResult.success(Optional.empty()));
    }
}
