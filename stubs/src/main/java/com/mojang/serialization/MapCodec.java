// Stand-in for DataFixerUpper's MapCodec (not the real library): decodes one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<T> {
    private final Function<JsonObject, DataResult<T>> decoder;

    public MapCodec(Function<JsonObject, DataResult<T>> decoder) {
        this.decoder = decoder;
    }

    public DataResult<T> decode(JsonObject object) {
        return decoder.apply(object);
    }

    public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
